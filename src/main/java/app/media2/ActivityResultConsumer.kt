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
    override fun accept(arg0: Any?, arg1: Any?, arg2: Any?) {
        // Only the intent is read. A missing intent, extras or status gives an empty optional.
        val videoStatus = (arg2 as Intent?)?.extras?.get("result_status") as VideoStatus?
        MNCallback.safeInvoke(onResult, MNOptional(videoStatus))
    }
}
