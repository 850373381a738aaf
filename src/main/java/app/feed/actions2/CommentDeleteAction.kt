/*
 * Runs a comment-delete step chosen by mode. Mode 0 logs the selection, sends an analytics event,
 * and shows a delete confirmation that wraps action in PastDueAction with mode 1. Any other mode
 * runs action directly, with no confirmation or analytics.
 */
package app.feed.actions2

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.utils.DialogUtil
import app.payments.lambdas.PastDueAction

import java.io.Serializable

import timber.log.Timber

class CommentDeleteAction(
    val action: MNAction,
    val mode: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                Timber.d("Delete Comment Selected...")
                Analytics.sendGAEvent(
                    "user_gesture_interaction",
                    "button_pressed",
                    "comment_delete"
                )
                DialogUtil.showCommentDeleteConfirm(
                    PastDueAction(
                        action,
                        1
                    )
                )
            }
            else -> action.run()
        }
    }
}
