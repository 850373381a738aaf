/*
 * Describes the events feature: flags for new and live events, plus calls that fetch tracking
 * info, mark or clear the new-events state, and check for live events through callbacks. EMPTY
 * keeps both flags false and makes those calls no-ops, and it forwards the base Feature members to
 * Feature.EMPTY.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

interface Event<T> : Feature<T>
{
    override val id: Id
    val hasNewEvents: Boolean
    val hasLiveEvent: Boolean

    fun fetchTrackingInfoIfNeeded()
    fun markNewEvents()
    fun clearNewEvents(updateRemote: Boolean)
    fun checkForLiveEvents(
        bypassThrottle: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>)

    override fun toOwnableSpaceFeature(): String = "events"
    class Id(override val value: Long) : Feature.Id

    object EMPTY : Event<Any>
    {
        private val delegate = Feature.EMPTY
        /**
         * These are plain vals, so calls to markNewEvents or clearNewEvents on EMPTY cannot change
         * them.
         */
        override val hasNewEvents = false
        override val hasLiveEvent = false
        override val id: Id = Id(-1L)

        override val name get() = delegate.name
        override val parentId get() = delegate.parentId
        override val position get() = delegate.position
        override val isEnabled get() = delegate.isEnabled

        override fun toOwnableSpaceFeature() = ""

        override fun fetchTrackingInfoIfNeeded() {}

        override fun markNewEvents() {}

        override fun clearNewEvents(updateRemote: Boolean) {}

        override fun checkForLiveEvents(
            bypassThrottle: Boolean,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
        {
            // Reports success at once, without checking and whatever bypassThrottle is, and
            // onError is never called; Course.EMPTY's calls fail instead.
            onSuccess.run()
        }

        override fun updateData(data: Any)
        {
            delegate.updateData(data)
        }

        override fun refreshParent(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
        {
            delegate.refreshParent(handler, onSuccess, onError)
        }
    }
}
