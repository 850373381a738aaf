/*
 * Wraps SpaceRepository calls that fetch or refresh a space by id. Each call passes null for the
 * repository's third and fourth parameters and forwards the success and error consumers unchanged.
 * The refreshSpace extension below delegates to the object's refreshSpace, using its receiver as
 * the repository.
 */
package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.presenters.utils.SubscriptionHandler

object SpaceFetchUtil {
    @JvmStatic
    fun <T> fetchSpace(
        repository: SpaceRepository<T>,
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>,
        ) {
        // fetchSpace and refreshSpace differ only in calling getOrFetch or refresh, so their
        // arguments stay in the same order.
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
    fun <T> refreshSpace(
        repository: SpaceRepository<T>,
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>,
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
        repository: SpaceRepository<*>,
        spaceId: Long,
    ) {
        // The entry is removed through Spaces by spaceId alone.
        Spaces.removeCached(spaceId)
    }
}

/** refreshSpace in extension form, for a space type's repository (its companion). */
fun <T> SpaceRepository<T>.refreshSpace(
    handler: SubscriptionHandler?,
    spaceId: Long,
    onSuccess: MNConsumer<T>,
    onError: MNConsumer<CommandError>,
) = SpaceFetchUtil.refreshSpace(this, handler, spaceId, onSuccess, onError)
