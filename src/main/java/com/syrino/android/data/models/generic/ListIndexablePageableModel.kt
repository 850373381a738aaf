/*
 * Keeps a pageable model's loaded items in one mutable list and answers count, index, position and
 * iteration queries directly from it. Subclasses supply fetchNext, and fetchItems calls it with an
 * error consumer that only logs. Overriders of clear must call super so that the list is emptied.
 */
package com.syrino.android.data.models.generic

import androidx.annotation.CallSuper

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

abstract class ListIndexablePageableModel<T : Any> : IndexablePageableModel<T> {

    val items: MutableList<T> = ArrayList()

    @CallSuper
    override fun clear() {
        items.clear()
    }

    /** Fetches the next page; a failure is logged and onSuccess does not run. */
    fun fetchItems(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>) {
        fetchNext(handler, onSuccess, MNConsumer { Timber.w("Failed fetching items: %s", it.message) })
    }

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): T {
        return items[index]
    }

    /**
     * Returns -1 when the item is absent. Matching uses equals, so the first equal item wins.
     */
    override fun getItemPosition(item: T): Int {
        return items.indexOf(item)
    }

    override fun iterator(): Iterator<T> {
        return items.iterator()
    }
}
