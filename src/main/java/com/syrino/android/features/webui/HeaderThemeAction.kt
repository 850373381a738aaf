/*
 * Applies one colour and light flag from a web page to both the primary and secondary title
 * models, marking each dirty after its style changes so both headers share the theme.
 */
package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSHeaderThemeData
import com.syrino.android.ui.components.headers.TitleModel

class HeaderThemeAction(val hooks: WebJSHooks, val data: JSHeaderThemeData) : () -> Unit
{
    override fun invoke()
    {
        // The `as` cast throws ClassCastException if either title's model is not a TitleModel.
        val primaryTitleModel = hooks.webInterface.primaryTitle.model as TitleModel
        primaryTitleModel.setCustomStyle(data.color, data.isLight)
        primaryTitleModel.markDirty()
        val secondaryTitleModel = hooks.webInterface.secondaryTitle.model as TitleModel
        secondaryTitleModel.setCustomStyle(data.color, data.isLight)
        secondaryTitleModel.markDirty()
    }
}
