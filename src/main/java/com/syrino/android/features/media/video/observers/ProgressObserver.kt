package com.syrino.android.features.media.video.observers

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ProgressObserver(source: VideoSource) : VideoObserver(source)
{
    /**
     * Read once per observer. A value of zero or less turns off periodic reports, leaving only the
     * forced paused and ended ones.
     */
    private val updateFrequency = AppConfig.getVideoProgressFrequency()

    override fun update(handler: SubscriptionHandler, status: VideoStatus)
    {
        // Skip while initializing (0), refetching the stream (100) or after a fatal error (900)
        if (!status.isDurationKnown ||
            status.state.isEqualAny(0, 100, 900)
        ) return

        // Paused (12) and ended (20) always report; otherwise only when the playhead hits a multiple of the frequency
        val forced = status.state.isEqualAny(12, 20)

        // With a frequency of 10, playheads 10, 20 and 30 report but 15 does not. The modulo is
        // guarded by the check above, so it never divides by zero.
        if (!forced && (updateFrequency <= 0 || status.playhead % updateFrequency != 0L)) return

        val percentWatched: Int = status.percentWatched

        Timber.d("Updating Video Progress to Server ($percentWatched Watched)")

        NetworkPresenter.recordVideoProgress(
            null,
            source.postId,
            source.videoTrackingId,
            status.playhead,
            percentWatched,
            { },
            { })
    }
}
