/*
 * Base for presence lists that keeps loaded items in memberList and exposes them by index, by
 * position and through iteration. Subclasses supply fetchNext. Only forward paging exists, as
 * fetchPrevious always reports an error.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

abstract class SpacePresence<T> : IndexablePageableModel<T>
{
    override var hasNext: Boolean = true

    val memberList = mutableListOf<T>()

    override fun clear()
    {
        memberList.clear()
        // Resetting hasNext lets the next fetchNext load the list again from scratch.
        hasNext = true
    }

    override fun fetchPrevious(handler: SubscriptionHandler,
                               onSuccess: MNConsumer<Int>,
                               onError: MNConsumer<CommandError>)
    {
        // This function isn't supported for this model.
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val count: Int
        get() = memberList.size

    override val hasPrevious: Boolean
        get() = false

    override fun getItem(index: Int): T
    {
        return memberList[index]
    }

    override fun getItemPosition(item: T): Int
    {
        // Relies on the equals of T, so the result is -1 when no element is equal to item.
        return memberList.indexOf(item)
    }

    override val loadStrategy: Int
        get() = 2

    override fun iterator(): Iterator<T>
    {
        // Reads memberList live by index rather than from a copy.
        return object : Iterator<T> {
            var index = 0

            override operator fun hasNext(): Boolean
            {
                return index < memberList.size
            }

            override fun next(): T
            {
                return memberList[index++]
            }
        }
    }
}
