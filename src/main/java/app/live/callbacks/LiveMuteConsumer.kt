/*
 * Handles two results for a live broadcast fragment, chosen by kind. Kind 0 takes a Boolean and
 * mutes or unmutes the local microphone on the current session. Any other kind takes a
 * CommandError from a failed join and returns the speaker view and loading dialog to idle.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class LiveMuteConsumer(
    private val fragment: LiveBroadcastFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> (o as Boolean).let { unMuteRequested ->
                fragment.meetingSession?.audioVideo?.let {
                    if (unMuteRequested) {
                        it.realtimeLocalUnmute()
                    } else {
                        it.realtimeLocalMute()
                    }
                }
            }
            else -> {
                val e = o as CommandError
                fragment.speakerView?.markIdle()
                LoadingDialog.close()
            }
        }
    }
}
