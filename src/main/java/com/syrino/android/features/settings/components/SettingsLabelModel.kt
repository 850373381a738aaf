/*
 * A chainable model for the label row. Each setter returns the model, so factories can write
 * setTitle(...).setLabel(...).setIconChevron(). Title and label can each be given as an MNString,
 * a string resource or a plain String. The has checks tell the component which parts to show.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SettingsLabelModel : BaseComponentModel<SettingsLabelModel>() {
    var title = MNString.EMPTY
        private set

    var label = MNString.EMPTY
        private set

    /**
     * Null means no icon; hasIcon tests this and the component then hides the icon view.
     */
    var iconResId: Int? = null
        private set

    fun hasIcon() = iconResId != null
    /**
     * A blank title counts as absent, so the component hides the title view.
     */
    fun hasTitle() = title.isNotBlank()
    fun hasLabel() = label.isNotBlank()

    fun setTitle(title: MNString) = apply {
        this.title = title
    }

    fun setTitle(@StringRes stringId: Int) = apply {
        title = MNString.fromStringRes(stringId)
    }

    fun setTitle(title: String) = apply {
        this.title = MNString.fromString(title)
    }

    fun setLabel(label: MNString) = apply {
        this.label = label
    }

    fun setLabel(@StringRes stringId: Int) = apply {
        label = MNString.fromStringRes(stringId)
    }

    fun setLabel(label: String) = apply {
        this.label = MNString.fromString(label)
    }

    fun setIcon(@DrawableRes resId: Int) = apply {
        iconResId = resId
    }

    /**
     * Uses the same forward chevron drawable that the edit row shows when it is collapsed.
     */
    fun setIconChevron() = setIcon(R.drawable.chevron_forward_16)

    fun clearIcon() = apply {
        iconResId = null
    }
}
