/*
 * Presents a fixed list of items through the pageable model contract without real paging. Both
 * fetch directions log an error and pass a bad-application-state error to onError, so onSuccess
 * never runs. hasNext and hasPrevious are always false, which tells callers there is nothing to
 * fetch.
 */
package com.syrino.android.data.models.generic

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

open class SimpleIndexablePageableModel<T : Any> : ListIndexablePageableModel<T> {

    constructor()

    constructor(items: List<T>) {
        this.items.addAll(items)
    }

    /**
     * When this is reached through fetchItems, the error goes to the parent's logging consumer, so
     * the caller only sees a warning in the log.
     */
    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Next Invoked")

        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun fetchPrevious(handler: SubscriptionHandler,
                               onSuccess: MNConsumer<Int>,
                               onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Previous Invoked")

        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val loadStrategy: Int
        get() = 0

    override val hasNext: Boolean
        get() = false

    override val hasPrevious: Boolean
        get() = false
}
