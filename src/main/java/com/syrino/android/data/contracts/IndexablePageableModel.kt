package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A list that a recycler shows by index and that loads more pages forward or backward.
 * loadStrategy: 0 none, 1 backward, 2 forward, 3 both.
 */
interface IndexablePageableModel<T> : Iterable<T>
{
    val count: Int
    val hasNext: Boolean
    val hasPrevious: Boolean
    val loadStrategy: Int

    val isSourceEmpty: Boolean
        get() = count == 0

    fun clear()

    fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    fun getItem(index: Int): T

    fun getItemPosition(item: T): Int = indexOf(item)
}
