/*
 * Reacts to live-space events for a broadcast fragment, chosen by kind. Kind 0 stores a received
 * LiveSpace on the broadcast and joins it as a viewer, passing kind-8 success and error consumers.
 * Any other kind receives an Int and swaps the footer's right component.
 */
package app.live.callbacks

import app.consumers5.SwitchingConsumer
import app.dispatch5.DispatchConsumer2 as ViewerJoinErrorConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

class LiveSpaceConsumer(
    private val fragment: LiveBroadcastFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                val liveSpace = o as LiveSpace
                // Stored before joining, so the join and later checks of liveSpace.isActive see
                // the new space.
                fragment.liveBroadcast.liveSpace = liveSpace
                fragment.liveBroadcast.joinAsViewer(fragment, SwitchingConsumer(fragment, 8), ViewerJoinErrorConsumer(fragment, 8))
            }
            else -> {
                val visibility = o as Int
                // The choice rests on the fragment's own content visibility: the message composer
                // when visible, the show-chat button otherwise.
                if (fragment.isContentVisible()) {
                    fragment.footerSplitContainer.setRightComponent(fragment.composer)
                } else {
                    fragment.footerSplitContainer.setRightComponent(fragment.showChatButton)
                }
            }
        }
    }
}
