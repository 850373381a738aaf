/*
 * Sets the common contract for a space feature: id, name, parent id, enabled flag, position, a
 * string tag from toOwnableSpaceFeature and updateData for new data of type T. Each feature kind
 * nests its own Id class and an EMPTY object.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

interface Feature<T> : Serializable {
    val id: Id
    val name: MNString
    val parentId: Long
    val isEnabled: Boolean
    val position: Int

    /**
     * By default this does nothing and calls neither callback.
     */
    fun refreshParent(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) = Unit
    fun toOwnableSpaceFeature() : String
    fun updateData(data: T)

    interface Id {
        val value: Long

        object EMPTY : Id {
            override val value: Long
                get() = -1
        }
    }

    /**
     * Placeholder feature with -1 for every numeric field, disabled, and an empty name and tag.
     */
    object EMPTY : Feature<Any> {
        override val name: MNString = MNString.EMPTY
        override val id: Id = Id.EMPTY
        override val parentId: Long = -1
        override val isEnabled: Boolean = false
        override val position: Int = -1

        override fun toOwnableSpaceFeature(): String = ""

        override fun updateData(data: Any) = Unit
    }
}
