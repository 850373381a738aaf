/*
 * Exposes FlexSpace lookups as static calls and decides whether the current user may start a live
 * stream in a space. The fetch and refresh methods take the same arguments and differ only in
 * which FlexSpace method receives them.
 */
package app.dialogs

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

object FlexSpaceHelper {
    @JvmStatic
    fun canCreateLiveStream(space: FlexSpace): Boolean {
        val currentNetwork = Network.current()
        // A live stream already online in the space rules out a new one, whatever the user's role.
        if (currentNetwork.onlineLiveSpaces.hasOnlineLive(space)) return false

        val hasHostPermission = (space.isHost && currentNetwork.isFeatureFlagEnabled(FeatureFlag.SPACE_HOST_LIVE_STREAM_CREATION))
        val hasModeratorPermission = (space.isModerator && currentNetwork.isFeatureFlagEnabled(FeatureFlag.SPACE_MODERATOR_LIVE_STREAM_CREATION))

        // For example, a host whose network enables SPACE_HOST_LIVE_STREAM_CREATION gets true even
        // without the general management permission. A host without that flag, without moderator
        // rights and without management rights gets false.
        return SpacePermissions.canManageLiveStreams(space) || hasHostPermission || hasModeratorPermission
    }

    @JvmStatic
    fun getSpace(id: Long): FlexSpace {
        return FlexSpace.get(id)
    }

    @JvmStatic
    fun fetchSpace(
        subscriptionHandler: SubscriptionHandler?,
        id: Long,
        networkSlug: String?,
        slug: String?,
        onSuccess: MNConsumer<FlexSpace>,
        onError: MNConsumer<CommandError>
    ) {
        FlexSpace.getOrFetch(subscriptionHandler, id, networkSlug, slug, onSuccess, onError)
    }

    @JvmStatic
    fun refreshSpace(
        subscriptionHandler: SubscriptionHandler?,
        id: Long,
        networkSlug: String?,
        slug: String?,
        onSuccess: MNConsumer<FlexSpace>,
        onError: MNConsumer<CommandError>
    ) {
        FlexSpace.refresh(subscriptionHandler, id, networkSlug, slug, onSuccess, onError)
    }
}
