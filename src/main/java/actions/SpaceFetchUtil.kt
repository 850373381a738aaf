package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Thin wrappers that pass null for the two middle repository arguments.
 */
object SpaceFetchUtil {
    @JvmStatic
    fun fetchSpace(
        repository: SpaceRepository,
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer,
        onError: MNConsumer,
        ) {
        // Goes through getOrFetch; refreshSpace below calls refresh with the same arguments.
        repository.getOrFetch(
            handler,
            spaceId,
            null,
            null,
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun refreshSpace(
        repository: SpaceRepository,
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer,
        onError: MNConsumer,
        ) {
        repository.refresh(
            handler,
            spaceId,
            null,
            null,
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun removeCachedSpace(
        repository: SpaceRepository,
        spaceId: Long,
    ) {
        // Removal goes through Spaces.removeCached and needs only spaceId.
        Spaces.removeCached(spaceId)
    }
}
