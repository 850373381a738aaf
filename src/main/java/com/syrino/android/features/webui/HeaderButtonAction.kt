/*
 * Applies a web page's request to change the primary title's right-hand item. The item is replaced
 * with a text or icon button whose press calls hooks.onHeaderButtonAction, and the title model is
 * then marked dirty.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.ui.components.headers.TitleModel

class HeaderButtonAction(val hooks: WebJSHooks, val data: JSHeaderButtonData) : () -> Unit
{
    override fun invoke()
    {
        val titleModel = hooks.webInterface.primaryTitle.model as TitleModel

        if (data.hasTextUpdate())
        {
            titleModel.removePrimaryRightItem()
            titleModel.setPrimaryRightTextButton(
                data.text!!,
                MNConsumer {
                    hooks.onHeaderButtonAction()
                }
            )
        }

        // This runs after the text branch, so when both updates are present the icon replaces the
        // text button that was just set.
        if (data.hasIconUpdate())
        {
            titleModel.removePrimaryRightItem()
            titleModel.setPrimaryRightIcon(
                data.iconResource,
                hooks::onHeaderButtonAction
            )
        }

        // Passes the model's current isEnabled value to togglePrimaryRightEnabled, so the newly
        // set right item takes on that state.
        titleModel.togglePrimaryRightEnabled(titleModel.isEnabled)
        titleModel.markDirty()
    }
}
