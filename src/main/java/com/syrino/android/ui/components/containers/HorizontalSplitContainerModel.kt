package com.syrino.android.ui.components.containers

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Two components side by side. The column width code splits the row: 0 two equal halves, 1 the
 * left wraps and the right fills, 2 the left fills and the right wraps, 3 the left takes a third,
 * 4 the left takes two thirds; 310 and 312 the left fills and the right wraps at the end, 311 the left wraps and the right
 * fills from the end. Vertical alignment is
 * 0 top, 1 center, 2 bottom.
 */
class HorizontalSplitContainerModel : BaseComponentModel<HorizontalSplitContainerModel>()
{
    @set:JvmName("assignColumnWidth")
    var columnWidth: Int = 0

    var verticalAlignment: Int = 0
        private set

    @DimenRes
    var dividerVerticalMarginRes: Int? = null
        private set

    @ColorInt
    var customRightComponentBgColor: Int? = null
        private set

    /**
     * 0 plain; 2 a filled bar with rounded corners in the background color.
     */
    var style: Int = 0
        private set

    @set:JvmName("assignBackgroundColor")
    var backgroundColor: MNColor? = null

    fun setStyle(style: Int): HorizontalSplitContainerModel = apply { this.style = style; markDirty() }

    /**
     * The bar takes the theme's button color.
     */
    fun setBackgroundFromTheme(theme: ThemeData): HorizontalSplitContainerModel = apply { backgroundColor = theme.buttonColor; markDirty() }

    fun setColumnWidth(columnWidth: Int): HorizontalSplitContainerModel
    {
        this.columnWidth = columnWidth
        markDirty()
        return this
    }

    fun setVerticalAlignment(alignment: Int): HorizontalSplitContainerModel
    {
        verticalAlignment = alignment
        markDirty()
        return this
    }

    fun setDividerVerticalMarginRes(@DimenRes marginRes: Int): HorizontalSplitContainerModel
    {
        dividerVerticalMarginRes = marginRes
        markDirty()
        return this
    }

    fun setCustomRightComponentBgColor(@ColorInt color: Int): HorizontalSplitContainerModel
    {
        customRightComponentBgColor = color
        markDirty()
        return this
    }
}
