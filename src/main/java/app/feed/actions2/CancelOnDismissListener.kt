/*
 * Dialog dismiss listener that runs the cancel action when the dialog closes after an explicit
 * cancel, or when no item was chosen.
 */
package app.feed.actions2

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnDialogDismissListener
import kotlin.jvm.internal.Ref

class CancelOnDismissListener(
    val mCancelled: Ref.BooleanRef,
    val mItemSelected: Ref.BooleanRef,
    val mOnCancel: MNAction
) : OnDialogDismissListener {

    override fun onDismiss(intent: Intent?) {
        // Both flags are Ref holders read at dismissal. For example, cancelled=false with
        // itemSelected=true skips the cancel, and cancelled=true runs it even after a pick.
        if (mCancelled.element || !mItemSelected.element) MNCallback.safeInvoke(mOnCancel)
    }
}
