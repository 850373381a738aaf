/*
 * Dismiss listener that sends an empty MNOptional to the consumer when a dialog closes and nothing
 * has set the shared flag.
 */
package app.feed.actions2

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.OnDialogDismissListener
import kotlin.jvm.internal.Ref

class EmptySelectionDismissListener(
    hasTakenAction: Ref.BooleanRef,
    onDismiss: MNConsumer<Any?>
) : OnDialogDismissListener {

    val mHasTakenAction: Ref.BooleanRef = hasTakenAction
    val mOnDismiss: MNConsumer<Any?> = onDismiss

    override fun onDismiss(intent: Intent?) {
        // If any holder of the same Ref sets it to true before dismissal, the consumer is not
        // called.
        if (!mHasTakenAction.element) mOnDismiss.accept(MNOptional<Any>(null))
    }
}
