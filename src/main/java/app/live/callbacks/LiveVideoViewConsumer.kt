/*
 * Sets a video background on a broadcast fragment once its footer split container arrives. It
 * sizes a LiveVideoView for the screen area above the container, attaches an error handler and
 * installs it as the background. It then sets resumeUpdateRequested, so later calls skip this, as
 * do calls after ChimeSessionStartAction has set the flag.
 */
package app.live.callbacks

import app.billing.UiCallbackConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.ui.LiveVideoView
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import java.io.Serializable

class LiveVideoViewConsumer(
    private val fragment: LiveBroadcastFragment,
    private val url: String,
    private val aspectRatio: Float
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val container = o as HorizontalSplitContainerComponent
        if (!fragment.resumeUpdateRequested) {
            // A container without a root view counts as height 0, so the video takes the full
            // screen height. For example, a 2000 screen with a 300 footer gives 1700.
            val height = container.rootView?.height ?: 0
            val view = LiveVideoView.createWithBestMatch(
                fragment.requireContext(),
                url,
                aspectRatio,
                Config.getScreenHeight() - height,
                Config.getScreenWidth()
            )
            view.onVideoErrorHandler = UiCallbackConsumer(fragment, 7)
            fragment.setCustomBackground(view,
                Config.getScreenWidth(),
                Config.getScreenHeight() - height)
            fragment.resumeUpdateRequested = true
        }
    }
}
