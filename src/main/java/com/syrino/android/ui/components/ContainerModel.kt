package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a plain vertical group of components.
 */
open class ContainerModel : BaseComponentModel<ContainerModel>()
{
    /**
     * Null leaves the container without a background of its own.
     */
    var backgroundColor: MNColor? = null
        private set

    @DimenRes
    var cornerRadiusRes: Int? = null
        private set

    /**
     * When false, children may draw outside the container's bounds (shadows of cards).
     */
    var clipComponents: Boolean = true

    @JvmOverloads
    fun setWhiteColor(white: Boolean = true): ContainerModel
    {
        backgroundColor = if (white) MNColor.white else null
        markDirty()
        return this
    }

    fun setGrey2Color(): ContainerModel = setBackgroundColor(MNColor.grey_2)

    fun setBackgroundColor(color: MNColor?): ContainerModel
    {
        backgroundColor = color
        markDirty()
        return this
    }

    fun setCornerRadius(@DimenRes radiusRes: Int): ContainerModel
    {
        cornerRadiusRes = radiusRes
        markDirty()
        return this
    }
}
