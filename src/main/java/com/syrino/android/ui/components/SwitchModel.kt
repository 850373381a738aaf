package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A labelled on/off switch. Tapping the switch flips it and then calls the click handler, which
 * sees the new state; tapping the title calls the title handler.
 */
class SwitchModel : BaseComponentModel<SwitchModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    var isToggled: Boolean = false
        private set

    private var onTitleClickHandler: MNConsumer<SwitchModel>? = null

    fun setTitle(title: MNString): SwitchModel = apply { this.title = title; markDirty() }

    fun setTitle(title: String?): SwitchModel = setTitle(MNString.fromString(title ?: ""))

    fun setTitle(@StringRes titleId: Int): SwitchModel = setTitle(MNString.fromStringRes(titleId))

    fun setToggled(toggled: Boolean): SwitchModel = apply { isToggled = toggled; markDirty() }

    fun setOnTitleClickHandler(handler: MNConsumer<SwitchModel>?): SwitchModel = apply { onTitleClickHandler = handler }

    fun signalTitleClick()
    {
        onTitleClickHandler?.accept(this)
    }
}
