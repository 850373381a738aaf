/*
 * Completes profile and space deep links. Variant 0 opens the member's profile scrolled to events
 * and signals success at once. Other variants navigate to the space's feed and hand completion to
 * the two callbacks passed with that command, so this consumer signals nothing itself in that
 * path.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable
import app.callbacks5.ResponseConsumer as SwitchNetworkCallback

class DeepLinkProfileConsumer<T> : MNConsumer<T>, Serializable {
    // Selects which callback this instance performs
    @JvmField
    val variant: Int
    @JvmField
    val context: DeepLinkContext

    constructor(context: DeepLinkContext, variant: Int) {
        this.variant = variant
        this.context = context
    }
    override fun acceptThrows(value: T) {
        when (variant) {
            0 -> {
                // The cast requires MemberData, though only its id, read through the
                // PersonThinData type, is used.
                val data: PersonThinData = value as MemberData
                Timber.d("Launching Member Profile %s", data.id)
                val fragment = ProfileFragment.createForUser(data.id, ProfileFragment.ScrollTarget.EVENTS)
                FragmentNavigator.showFragment(fragment)
                context.signalSuccess()
            }
            else -> {
                val space = value as Space
                Timber.d("Going to Feed (if possible) and launching broadcast for space %s...", context.spaceId)
                // Both callbacks share this context; variants 1 and 2 select which callback each
                // performs, one on feed success and one on feed error.
                val launchBroadcastAction = SpaceBroadcastAction(context, 1)
                val switchNetworkCallback = SwitchNetworkCallback(context, 2)
                sendNavigationCommand(NavigateToFeed(space.id, onSuccess = launchBroadcastAction, onError = switchNetworkCallback))
            }
        }
    }
}
