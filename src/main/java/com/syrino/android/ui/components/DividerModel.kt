package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A blank space or a line. A null height with [fullWeight] takes all the free height.
 */
class DividerModel : BaseComponentModel<DividerModel>()
{
    @DimenRes
    var heightRes: Int? = null

    var fullWeight: Boolean = false

    /**
     * Null leaves the divider transparent (a space).
     */
    var color: MNColor? = null

    /**
     * Whether a line keeps the default side margins.
     */
    var hasHorizontalMargins: Boolean = false

    /**
     * Null spans the parent's width.
     */
    var width: MNDimen? = null

    /** The setter form, as Kotlin callers write it (Java reaches the property's setter). */
    @JvmName("withWidth")
    fun setWidth(width: MNDimen?): DividerModel = apply { this.width = width; markDirty() }
}
