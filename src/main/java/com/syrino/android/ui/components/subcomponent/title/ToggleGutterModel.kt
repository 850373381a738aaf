package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer

/**
 * A gutter icon that flips between an on and an off image on each tap, and reports the new state.
 */
class ToggleGutterModel : BaseGutterModel<ToggleGutterModel>()
{
    @DrawableRes
    var backgroundResId: Int? = null

    /**
     * The icon size in dp.
     */
    var size: Int = 24

    var isToggledOn: Boolean = true
        private set

    @DrawableRes
    var toggleOnResId: Int = 0
        private set

    @DrawableRes
    var toggleOffResId: Int = 0
        private set

    private var onToggleHandler: MNConsumer<Boolean>? = null

    fun setToggleOnResId(@DrawableRes resId: Int): ToggleGutterModel
    {
        toggleOnResId = resId
        return this
    }

    fun setToggleOffResId(@DrawableRes resId: Int): ToggleGutterModel
    {
        toggleOffResId = resId
        return this
    }

    fun setOnToggleHandler(handler: MNConsumer<Boolean>): ToggleGutterModel
    {
        onToggleHandler = handler
        return this
    }

    fun signalToggle()
    {
        isToggledOn = !isToggledOn
        markDirty()
        onToggleHandler?.accept(isToggledOn)
    }
}
