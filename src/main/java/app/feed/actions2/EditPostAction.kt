/*
 * Opens the edit flow for a post card from the more menu, choosing the path by the card's runtime
 * type. An event card either opens its editor in the in-network web UI or, when recurringEdit is
 * set, first asks whether to edit one instance or all of them. An article card opens its own web
 * UI editor. Poll, MiveRo and any other card types are answered through onDismiss via
 * MNCallback.safeInvoke.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import app.fragments.actions.ViewActionRunner
import app.events.RecurringEventEditAction

import java.io.Serializable

import timber.log.Timber

class EditPostAction(
    val card: PostCard,
    val recurringEdit: Boolean,
    val onDismiss: MNConsumer<MoreMenuResult>
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Edit Selected")
        // MiveRoCard and PollCard are answered through onDismiss instead of opening an editor.
        // Any other card type still gets an empty MoreMenuResult, so onDismiss is invoked.
        when (card) {
            is EventCard -> {
                if (recurringEdit) {
                    // The dialog's first choice runs ViewActionRunner with mode 9 and its second
                    // runs RecurringEventEditAction with mode 13. This method does not invoke
                    // onDismiss on this path.
                    DialogUtil.showSingleVsAllInstanceDialog(
                        4,
                        true,
                        ViewActionRunner(card, 9),
                        RecurringEventEditAction(card, 13)
                    )
                } else {
                    // A non-recurring event skips the dialog and opens the editor immediately,
                    // again without calling onDismiss.
                    WebUiNavigator.inNetwork()
                        .editEvent(card)
                        .show()
                }
            }
            is ArticleCard -> WebUiNavigator.inNetwork()
                .editArticle(card)
                .show()
            is MiveRoCard, is PollCard -> MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(6))
            else -> {
                Timber.d("Got a non-valid PostCard type for Edit more menu action! '${card.id}'")
                MNCallback.safeInvoke(onDismiss, MoreMenuResult())
            }
        }
    }
}
