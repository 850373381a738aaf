package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a button: its title, optional icon, size and how it sits in its row.
 */
open class LegacyButtonModel : BaseComponentModel<LegacyButtonModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    /**
     * The look, see LegacyButtonComponent.
     */
    var style: Int = 100
        private set

    var colorStyle: Int = 0
        private set

    @DrawableRes
    var iconRes: Int? = null
        private set

    @DimenRes
    var iconSize: Int? = null
        private set

    /**
     * 0 regular, 1 small, 2 large.
     */
    var size: Int = 0
        private set

    /**
     * A Gravity value placing a wrap-content button in its row.
     */
    @set:JvmName("assignHorizontalAnchor")
    var horizontalAnchor: Int = android.view.Gravity.CENTER_HORIZONTAL

    @set:JvmName("assignWrapContent")
    var isWrapContent: Boolean = false

    fun setTitle(title: MNString): LegacyButtonModel
    {
        this.title = title
        markDirty()
        return this
    }

    fun setTitle(title: String?): LegacyButtonModel = setTitle(MNString.fromString(title ?: ""))

    fun setTitle(@StringRes titleId: Int): LegacyButtonModel = setTitle(MNString.fromStringRes(titleId))

    /** Shows the button's spinner (busy) or its title. */
    fun setIsLoading(loading: Boolean): LegacyButtonModel = markBusy(loading)

    fun setStyle(style: Int): LegacyButtonModel
    {
        this.style = style
        markDirty()
        return this
    }

    fun setColorStyle(colorStyle: Int): LegacyButtonModel
    {
        this.colorStyle = colorStyle
        markDirty()
        return this
    }

    fun setIconRes(@DrawableRes iconRes: Int?): LegacyButtonModel
    {
        this.iconRes = iconRes
        markDirty()
        return this
    }

    fun setIconSize(@DimenRes iconSize: Int?): LegacyButtonModel
    {
        this.iconSize = iconSize
        markDirty()
        return this
    }

    fun setSize(size: Int): LegacyButtonModel
    {
        this.size = size
        markDirty()
        return this
    }

    fun setHorizontalAnchor(gravity: Int): LegacyButtonModel
    {
        horizontalAnchor = gravity
        markDirty()
        return this
    }

    fun setAsWrapContent(): LegacyButtonModel
    {
        isWrapContent = true
        markDirty()
        return this
    }

    fun hasIcon(): Boolean = iconRes != null && iconRes != 0

    /** The fragment manager of the activity that this button's view belongs to. */
    fun getActivityFragmentManager(): FragmentManager =
        (boundComponent!!.viewContext as FragmentActivity).supportFragmentManager
}
