package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A list the user grows and shrinks: a "new" button adds a row, each row can be removed, within
 * a minimum and a maximum size (0 means none).
 */
class ListCreatorContainerModel : BaseComponentModel<ListCreatorContainerModel>()
{
    /** 0 on white (the poll composer sets it); the default, 1, on a dark sheet (the personal links editor). */
    var style: Int = 1
        private set

    var minSize: Int = 0
        private set

    @set:JvmName("assignMaxSize")
    var maxSize: Int = 0

    @set:JvmName("assignMaxItemReachedText")
    var maxItemReachedText: MNString = MNString.EMPTY

    /**
     * The "new" button's title.
     */
    @StringRes
    var newButtonResId: Int = R.string.add_new
        private set

    var onNewButtonClicked: MNAction? = null

    private var onComponentAdded: MNAction? = null
    private var onComponentRemoved: MNAction? = null

    fun setStyle(style: Int): ListCreatorContainerModel = apply { this.style = style; markDirty() }

    fun setMinSize(size: Int): ListCreatorContainerModel = apply { minSize = size }

    fun setMaxSize(size: Int): ListCreatorContainerModel = apply { maxSize = size }

    fun setMaxItemReachedText(text: MNString): ListCreatorContainerModel = apply { maxItemReachedText = text }

    fun setNewButtonResId(@StringRes resId: Int): ListCreatorContainerModel = apply { newButtonResId = resId; markDirty() }

    fun setOnComponentAdded(action: MNAction?): ListCreatorContainerModel = apply { onComponentAdded = action }

    fun setOnComponentRemoved(action: MNAction?): ListCreatorContainerModel = apply { onComponentRemoved = action }

    fun hasMinSize(): Boolean = minSize > 0

    fun hasMaxSize(): Boolean = maxSize > 0

    fun signalNewButtonClicked()
    {
        onNewButtonClicked?.run()
    }

    fun signalComponentAdded()
    {
        onComponentAdded?.run()
    }

    fun signalComponentRemoved()
    {
        onComponentRemoved?.run()
    }
}
