package com.syrino.android.features.media.video.observers

import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Watches a video being played (VideoDialog / MediaActivity call update on every status change)
 * to report progress or course completion for the video's source. Passed along in the player's
 * arguments, hence Serializable.
 */
abstract class VideoObserver(val source: VideoSource) : Serializable {
    abstract fun update(handler: SubscriptionHandler, status: VideoStatus)
}
