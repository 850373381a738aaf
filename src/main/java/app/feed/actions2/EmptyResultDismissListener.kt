/*
 * Dismiss listener that passes an empty MNOptional to the consumer when the dialog closes before
 * the shared flag records that an action was taken.
 */
package app.feed.actions2

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.OnDialogDismissListener
import kotlin.jvm.internal.Ref

class EmptyResultDismissListener(
    val mHasTakenAction: Ref.BooleanRef,
    mOnDismiss: MNConsumer<*>
) : OnDialogDismissListener {
    /**
     * The cast lets accept take the empty optional whatever the consumer's declared type.
     */
    @Suppress("UNCHECKED_CAST") val mOnDismiss = mOnDismiss as MNConsumer<Any?>

    override fun onDismiss(intent: Intent?) {
        if (!mHasTakenAction.element) mOnDismiss.accept(MNOptional<Any>(null))
    }
}
