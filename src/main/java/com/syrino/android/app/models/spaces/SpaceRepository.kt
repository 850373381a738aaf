package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Finds a space of one kind by id: from the session's cache, or from the server. */
interface SpaceRepository<T> {
    /** The cached space, or that kind's EMPTY. */
    fun get(spaceId: Long): T

    fun getOrFetch(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>,
    )

    fun refresh(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>,
    )
}
