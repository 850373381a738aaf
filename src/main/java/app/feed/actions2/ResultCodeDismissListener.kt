/*
 * Dismiss listener that turns a shared integer result code into a MoreMenuResult for the consumer
 * when a dialog closes.
 */
package app.feed.actions2

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult
import java.util.concurrent.atomic.AtomicInteger

class ResultCodeDismissListener(
    val mResultCode: AtomicInteger,
    mOnDismiss: MNConsumer<*>
) : OnDialogDismissListener {
    @Suppress("UNCHECKED_CAST") val mOnDismiss = mOnDismiss as MNConsumer<Any?>

    override fun onDismiss(intent: Intent?) {
        // The code is read at dismissal rather than at construction, so values set by menu actions
        // in the meantime are seen. For example, 5 is reported and 100 is not.
        val res = mResultCode.get()
        // 100 means the result is reported elsewhere
        if (res != 100) {
            MNCallback.safeInvoke(mOnDismiss, MoreMenuResult.create(res))
        }
    }
}
