/*
 * Adapts an activity result to a single-value callback by reading the video status extra from the
 * returned intent and passing it on wrapped in an optional.
 */
package app.media2

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.data.models.VideoStatus
import java.io.Serializable

class ActivityResultConsumer(
    onResult: MNConsumer<*>
) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val onResult = onResult as MNConsumer<Any?>
    override fun accept(requestCode: Any?, resultCode: Any?, data: Any?) {
        // The request and result codes are ignored, and a null intent, missing extras or missing
        // key all give a null status.
        val videoStatus = (data as Intent?)?.extras?.get("result_status") as VideoStatus?
        MNCallback.safeInvoke(onResult, MNOptional(videoStatus))
    }
}
