package app.dialogs

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.User

/**
 * Network-wide permissions on a space, apart from the space's own host and moderator roles.
 */
object SpacePermissions {

    /**
     * A network host may always manage live streams in a space; a network moderator only when the
     * current network enables moderator live-stream creation.
     */
    @JvmStatic
    fun canManageLiveStreams(space: FlexSpace): Boolean {
        val user = User.current()
        return user.isHost() ||
            (user.isModerator() && Network.current().isFeatureFlagEnabled(FeatureFlag.MODERATOR_LIVE_STREAM_CREATION))
    }

    /** The space of that id as the session knows it (the network for the network's own id). */
    @JvmStatic
    fun getOwnableSpace(spaceId: Long): OwnableSpace = OwnableSpace.get(spaceId)
}
