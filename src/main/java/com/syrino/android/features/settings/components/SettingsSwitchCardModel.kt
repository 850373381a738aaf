/*
 * Holds the state a SettingsSwitchCardComponent shows: an optional icon resource, a title, a
 * description and a toggled flag. Fields are read-only from outside and change only through
 * setters that return this, so calls chain as in create. Title and description accept either
 * literal text or a string resource, and both are stored as MNString.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SettingsSwitchCardModel : BaseComponentModel<SettingsSwitchCardModel>() {

    var iconResId: Int? = null
        private set
    var title: MNString = MNString.EMPTY
        private set
    var description: MNString = MNString.EMPTY
        private set
    var toggled = false
        private set

    /**
     * There is no icon until setIcon is called, and the component reads iconResId only when this
     * returns true.
     */
    fun hasIcon() = (iconResId != null)
    fun hasTitle() = title.isNotBlank()
    fun hasDescription() = description.isNotBlank()

    fun setIcon(@DrawableRes iconId: Int): SettingsSwitchCardModel {
        this.iconResId = iconId
        return this
    }

    fun setTitle(text: String): SettingsSwitchCardModel {
        this.title = MNString.fromString(text)
        return this
    }

    fun setTitle(@StringRes stringId: Int): SettingsSwitchCardModel {
        this.title = MNString.fromStringRes(stringId)
        return this
    }

    fun setDescription(text: String): SettingsSwitchCardModel {
        this.description = MNString.fromString(text)
        return this
    }

    fun setDescription(@StringRes stringId: Int): SettingsSwitchCardModel {
        this.description = MNString.fromStringRes(stringId)
        return this
    }

    fun setToggled(state: Boolean): SettingsSwitchCardModel {
        this.toggled = state
        return this
    }

}
