/*
 * Turns a dismissed more menu into a MoreMenuResult built from the shared counter, unless an
 * action has already claimed the dismissal by writing 100.
 */
package app.feed.actions2

import android.content.Intent

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult

import java.util.concurrent.atomic.AtomicInteger

class MoreMenuDismissListener(
    val resultAction: AtomicInteger,
    val onDismiss: MNConsumer<MoreMenuResult>
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
        // Example: a counter left at 6 delivers MoreMenuResult.create(6) through safeInvoke. The
        // 100 written by BlacklistPostAction delivers nothing.
        val result = resultAction.get()
        // No result is delivered once an action has set the 100 marker
        if (result != 100) {
            MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(result))
        }
    }
}
