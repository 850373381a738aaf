/*
 * Defines the event page kind of Feature, which reports "event_page" as its ownable name and
 * derives isHidden from a status string.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

interface EventPage<T> : Feature<T>
{
    override val id: Id
    val status: String
    /**
     * This is an exact, case-sensitive match: only "hidden" hides the page, and "Hidden" or any
     * other status leaves it visible.
     */
    val isHidden: Boolean
        get() = status == "hidden"

    override fun toOwnableSpaceFeature(): String = "event_page"
    class Id(override val value: Long) : Feature.Id

    object EMPTY : EventPage<Any>
    {
        override val id: Id = Id(-1L)
        override val status = ""

        /**
         * Declared after id and status. The delegate is read only inside getters and method bodies
         * at call time, so this order does not affect initialization.
         */
        private val delegate = Feature.EMPTY

        override val name get() = delegate.name
        override val parentId get() = delegate.parentId
        override val position get() = delegate.position
        override val isEnabled get() = delegate.isEnabled

        override fun toOwnableSpaceFeature() = ""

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
