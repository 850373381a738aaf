/*
 * Handles video results for a broadcast fragment, chosen by kind. Kind 0 takes a Boolean and
 * switches the local camera on or off. Any other kind takes the ChimeMeetingData delivered when
 * createAndJoin succeeds and passes it to onMeetingJoined without forcing a start. While the live
 * space is not yet active, it also shows a loading informer.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

class LiveVideoToggleConsumer(
    private val fragment: LiveBroadcastFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> (o as Boolean).let {  videoToggleRequested ->
                if (videoToggleRequested) {
                    fragment.cameraCaptureSource.start()
                    fragment.meetingSession?.audioVideo?.startLocalVideo(fragment.cameraCaptureSource)
                    fragment.speakerView?.visible()
                } else {
                    fragment.speakerView?.gone()
                    fragment.meetingSession?.audioVideo?.stopLocalVideo()
                    fragment.cameraCaptureSource.stop()
                }
            }
            else -> (o as ChimeMeetingData).let {
                fragment.onMeetingJoined(it, false)
                if (!fragment.liveBroadcast.liveSpace.isActive) {
                    fragment.addInformerComponent(fragment.loadingComponent)
                    fragment.loadingComponent.renderAndPopulate()
                }
            }
        }
    }
}
