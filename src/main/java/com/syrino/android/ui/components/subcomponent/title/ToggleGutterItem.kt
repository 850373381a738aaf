package com.syrino.android.ui.components.subcomponent.title

import android.widget.ImageView
import app.clicklisteners.ActionClickListener

/**
 * The view of a toggle gutter in the title bar: an image that shows the model's on or off icon.
 * A tap flips the model through ActionClickListener.
 */
class ToggleGutterItem(val view: ImageView, val model: ToggleGutterModel)
{
    init
    {
        view.setOnClickListener(ActionClickListener(this, 8))
    }

    fun render()
    {
        val icon = if (model.isToggledOn) model.toggleOnResId else model.toggleOffResId
        if (icon != 0) view.setImageResource(icon)
    }
}
