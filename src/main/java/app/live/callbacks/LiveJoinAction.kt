/*
 * Starts joining a live broadcast as a speaker, chosen by kind. Kind 0 opens the join-as-speaker
 * screen. Any other kind shows a loading dialog for multi-speaker broadcasts, marks the speaker
 * view busy, and creates and joins the live space. Success goes to LiveVideoToggleConsumer kind 1
 * and failure to LiveMuteConsumer kind 1.
 */
package app.live.callbacks

import app.callbacks3.CallbackDispatcher as SpeakerJoinCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class LiveJoinAction(
    private val fragment: LiveBroadcastFragment,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> JoinAsSpeakerFragment.create(fragment.liveBroadcast, fragment.onDismiss, SpeakerJoinCallback(fragment, 8), fragment.speakerErrorConsumer).show()
            else -> {
                if (fragment.liveBroadcast.isMultispeaker) {
                    LoadingDialog.showDark()
                }
                // This busy state and the loading dialog are reset by LiveMuteConsumer's error
                // branch if the join fails.
                fragment.speakerView?.markBusy()
                LiveSpace.createAndJoin(fragment, fragment.liveBroadcast, LiveVideoToggleConsumer(fragment, 1), LiveMuteConsumer(fragment, 1))
            }
        }
    }
}
