/*
 * Runs one of two more-menu actions on a post card, chosen by mode. Mode 0 copies the post ID to
 * the clipboard and shows a success toast naming the post type. Any other mode treats the card as
 * an event. A recurring event first shows the single-versus-all-instances dialog, with
 * CallbackAction mode 8 for one choice and RecurringEventAction mode 13 for the other. A
 * non-recurring event runs CallbackAction immediately.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import app.dispatch.CallbackAction
import app.actions.FlowAction as RecurringEventAction

import java.io.Serializable

class PostCardAction(
    val card: PostCard,
    val mode: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                AppUtil.setClipboardText(card.postId.toString(), null, false)
                ToastUtil.showSuccess(
                    MNString.fromStringRes(
                        R.string.post_type_has_been_copied_template,
                        card.postTypeFriendly
                    )
                )
            }
            else -> {
                // The same CallbackAction instance serves both the dialog's first choice and the
                // direct run, so both paths do the same work.
                val action = CallbackAction(card, 8)
                // Any mode other than 0 needs an EventCard; another card type fails this cast with
                // ClassCastException.
                if ((card as EventCard).event.isRecurring) {
                    DialogUtil.showSingleVsAllInstanceDialog(
                        5,
                        true,
                        action,
                        RecurringEventAction(card, 13)
                    )
                } else {
                   action.run()
                }
            }
        }
    }
}
