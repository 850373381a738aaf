/*
 * Shows a multi-item menu dialog built from the page's data, passing hooks.onMultiMenuAction and
 * hooks.onMultiMenuCancel as its two callbacks.
 */
package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.ui.utils.DialogUtil

class MultiItemMenuAction(val data: JSMultiItemMenuData, val hooks: WebJSHooks) : () -> Unit
{
    override fun invoke()
    {
        DialogUtil.showMultiItemMenuDialog(data,
            hooks::onMultiMenuAction,
            hooks::onMultiMenuCancel)
    }
}
