/*
 * Action that shows the share confirmation for a post and then reports result code 5 to the
 * dismiss consumer. run hands it to ActionDispatcher.
 */
package app.feed.actions2

import android.content.Context
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ShareCardAction(
    val mContext: Context,
    val mCard: PostCard,
    mOnDismiss: MNConsumer<*>
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST") val mOnDismiss = mOnDismiss as MNConsumer<Any?>

    @Throws(Exception::class)
    override fun runThrows() {
        Timber.d("Share Selected")
        DialogUtil.showShareConfirmationDialog(mContext, mCard, false)
        // Code 5 is reported right after the share dialog is requested, without waiting for that
        // dialog to close.
        MNCallback.safeInvoke(mOnDismiss, MoreMenuResult.create(5))
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
