package com.syrino.android.ui.components.containers

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Two components side by side. The column width code splits the row: 0 two equal halves, 1 the
 * left wraps and the right fills, 2 the left fills and the right wraps, 3 the left takes a third,
 * 4 the left takes two thirds; 310 the left fills and the right wraps at the end, 311 the left wraps and the right
 * fills from the end, 312 each side takes its own width in turn (the left first, the right what the left leaves). A center component, when set, sits between them and takes the space left. Vertical alignment is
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

    /** Thin vertical lines between the cells. */
    var showDivider: Boolean = false
        private set

    @DimenRes
    var internalPaddingRes: Int? = null
        private set

    /** A fixed row height in pixels, or null to wrap the cells. */
    var fixedHeight: Int? = null
        private set

    fun setStyle(style: Int): HorizontalSplitContainerModel = apply { this.style = style; markDirty() }

    fun setShowDivider(show: Boolean): HorizontalSplitContainerModel = apply { showDivider = show; markDirty() }

    fun setBackgroundGrey8(): HorizontalSplitContainerModel = apply { backgroundColor = MNColor.grey_8; markDirty() }

    fun clearCustomRightComponentBgColor(): HorizontalSplitContainerModel = apply { customRightComponentBgColor = null; markDirty() }

    /** Padding inside the row, around the cells. */
    fun setInternalPaddingRes(@DimenRes paddingRes: Int): HorizontalSplitContainerModel = apply { internalPaddingRes = paddingRes; markDirty() }

    fun setHeight(heightPx: Int): HorizontalSplitContainerModel = apply { fixedHeight = heightPx; markDirty() }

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
