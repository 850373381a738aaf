package com.syrino.android.data.models.generic

import androidx.annotation.CallSuper

import com.syrino.android.data.contracts.IndexablePageableModel

abstract class ListIndexablePageableModel<T : Any> : IndexablePageableModel<T> {

    val items: MutableList<T> = ArrayList()

    /**
     * Overrides must call this so the backing list is emptied as well.
     */
    @CallSuper
    override fun clear() {
        items.clear()
    }

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): T {
        return items[index]
    }

    /**
     * Returns -1 when the item is absent; matching uses equals.
     */
    override fun getItemPosition(item: T): Int {
        return items.indexOf(item)
    }

    override fun iterator(): Iterator<T> {
        return items.iterator()
    }
}
