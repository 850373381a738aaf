/*
 * Holds the state a SettingsSwitchComponent shows: a title, a description, a divider flag and a
 * toggled flag. Each field can be read from outside but changes only through setters that return
 * this for chaining. Title and description take either literal text or a string resource, and both
 * are stored as MNString.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SettingsSwitchModel : BaseComponentModel<SettingsSwitchModel>() {

    var title: MNString = MNString.EMPTY
        private set
    var description: MNString = MNString.EMPTY
        private set
    /**
     * The divider shows unless setShowDivider(false) is called.
     */
    var showDivider = true
        private set
    var toggled = false
        private set

    /**
     * Presence is judged by MNString's isNotBlank, and the component uses the result to choose the
     * description's visibility and the bottom margins.
     */
    fun hasTitle() = title.isNotBlank()
    fun hasDescription() = description.isNotBlank()

    fun setTitle(text: String): SettingsSwitchModel {
        this.title = MNString.fromString(text)
        return this
    }

    fun setTitle(@StringRes stringId: Int): SettingsSwitchModel {
        this.title = MNString.fromStringRes(stringId)
        return this
    }

    fun setDescription(text: String): SettingsSwitchModel {
        this.description = MNString.fromString(text)
        return this
    }

    fun setDescription(@StringRes stringId: Int): SettingsSwitchModel {
        this.description = MNString.fromStringRes(stringId)
        return this
    }

    fun setShowDivider(showDivider: Boolean): SettingsSwitchModel {
        this.showDivider = showDivider
        return this
    }
    fun setToggled(state: Boolean): SettingsSwitchModel {
        this.toggled = state
        return this
    }
}
