/*
 * Prepares a video source for playback. Only sources with one specific type value fetch a
 * streaming URI first, sending success and error to the given callbacks, while all others report
 * success immediately.
 */
package app.media2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoSource
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class StreamingUriConsumer(
    val videoSource: VideoSource,
    val handler: SubscriptionHandler
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(onSuccess: Any?, onError: Any?) {
        onSuccess as MNAction
        onError as MNConsumer<Any?>
        if (videoSource.type == "video/mighty") {
            videoSource.fetchStreamingUri(handler, onSuccess, onError)
        } else {
            MNCallback.safeInvoke(onSuccess)
        }
    }
}
