package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One item of a title bar gutter. The title component builds a view for each item and follows
 * the item's flags (busy, enabled, visibility) like any component model.
 */
open class BaseGutterModel<T> : BaseComponentModel<T>()
{
    var coachmarkShown: Boolean = false
        private set

    @DimenRes
    var leftMarginRes: Int? = null
        private set

    @DimenRes
    var rightMarginRes: Int? = null
        private set

    @DrawableRes
    var backgroundRes: Int? = null

    var backgroundColor: MNColor? = null

    /**
     * Padding around the item's content, as a dimension resource.
     */
    @DimenRes
    var padding: Int? = null

    @DrawableRes
    var iconImage: Int? = null
        private set

    fun setCoachmarkShown(shown: Boolean): T
    {
        coachmarkShown = shown
        markDirty()
        return this as T
    }

    fun setLeftMarginRes(@DimenRes marginRes: Int): T
    {
        leftMarginRes = marginRes
        return this as T
    }

    fun setRightMarginRes(@DimenRes marginRes: Int): T
    {
        rightMarginRes = marginRes
        return this as T
    }

    fun setDefaultLeftMargin(): T = setLeftMarginRes(R.dimen.pixel_16dp)

    fun setDefaultRightMargin(): T = setRightMarginRes(R.dimen.pixel_16dp)

    fun setIconImage(@DrawableRes icon: Int?): T
    {
        iconImage = icon
        return this as T
    }

    fun clearBackgroundRes(): T
    {
        backgroundRes = null
        return this as T
    }

    fun clearBackgroundColor(): T
    {
        backgroundColor = null
        return this as T
    }
}
