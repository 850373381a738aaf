package com.syrino.android.app.component.spinner

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a [SpinnerComponent]: [color] 0 for the light spinner (on dark), 1 for the dark one. */
open class SpinnerModel : BaseComponentModel<SpinnerModel>()
{
    var color: Int = LIGHT

    fun setColor(color: Int): SpinnerModel = apply { this.color = color }

    companion object
    {
        const val LIGHT = 0
        const val DARK = 1
    }
}
