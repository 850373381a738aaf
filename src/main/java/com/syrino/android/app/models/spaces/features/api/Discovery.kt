/*
 * Defines the discovery kind of Feature, which reports "discovery" as its ownable space feature
 * name and has its own Id type wrapping a Long.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

interface Discovery<T> : Feature<T>
{
    override val id: Id

    override fun toOwnableSpaceFeature(): String = "discovery"

    class Id(override val value: Long) : Feature.Id

    /**
     * EMPTY uses id -1 and returns an empty string from toOwnableSpaceFeature in place of
     * "discovery". It hands every other member to Feature.EMPTY, including the updateData and
     * refreshParent calls along with their callbacks.
     */
    object EMPTY : Discovery<Any>
    {
        private val delegate = Feature.EMPTY
        override val id: Id = Id(-1L)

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
