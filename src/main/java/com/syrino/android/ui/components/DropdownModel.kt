/*
 * Holds what DropdownComponent shows: the entries, the style, the string resources for header,
 * hint and error, the selected entry and a listener for selections. Setters return the model for
 * chaining. setStyle and the selection setters call markDirty, while the text and listener setters
 * only store the value.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A field that picks one of [entries] from a popup list, with a header, a hint while nothing is
 * picked, and an error text.
 */
class DropdownModel<T> : BaseComponentModel<DropdownModel<T>>()
{
    /**
     * setAll replaces the contents in place, so code holding this list sees the new entries.
     */
    class Entries<T> : ArrayList<T>()
    {
        fun setAll(items: Collection<T>)
        {
            clear()
            addAll(items)
        }
    }

    /**
     * A val, so the list object never changes; it is filled with setAll or the list methods.
     */
    val entries = Entries<T>()

    @DropdownStyle
    @set:JvmName("assignStyle")
    var style: Int = 0

    /**
     * A resource id of 0 means no header.
     */
    @StringRes
    var headerText: Int = 0

    @StringRes
    var hintText: Int = 0
        private set

    /**
     * 0 means no error; hasErrorText tests exactly that.
     */
    @StringRes
    var errorText: Int = 0
        private set

    var selectedItem: T? = null

    var onSelectedItemListener: MNConsumer<T>? = null

    fun setStyle(@DropdownStyle style: Int): DropdownModel<T> = apply { this.style = style; markDirty() }

    fun setHeaderText(@StringRes text: Int): DropdownModel<T> = apply { headerText = text }

    fun setHintText(@StringRes text: Int): DropdownModel<T> = apply { hintText = text }

    fun setErrorText(@StringRes text: Int): DropdownModel<T> = apply { errorText = text }

    fun clearErrorText(): DropdownModel<T> = apply { errorText = 0 }

    fun hasErrorText(): Boolean = errorText != 0

    fun setSelectedItem(item: T?): DropdownModel<T> = apply { selectedItem = item; markDirty() }

    fun clearSelectedItem(): DropdownModel<T> = setSelectedItem(null)

    /**
     * Selects the first entry the predicate accepts; none leaves the selection as it is.
     */
    fun setSelectedItemConditional(predicate: MNResponder<T, Boolean>): DropdownModel<T>
    {
        // Entries are tested in order and the first match wins: with a, b and c where b and c
        // match, b is selected.
        entries.firstOrNull { predicate.accept(it) }?.let { setSelectedItem(it) }
        return this
    }

    fun setOnSelectedItemListener(listener: MNConsumer<T>?): DropdownModel<T> = apply { onSelectedItemListener = listener }

    fun getSelectedItemListener(): MNConsumer<T>? = onSelectedItemListener
}
