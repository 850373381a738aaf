/*
 * Bundles five unrelated UI callbacks into one serializable action, and idx picks the branch and
 * how the untyped some and other fields are cast. run hands the object to
 * ActionDispatcher.dispatch for every idx, while runThrows holds the work for each branch:
 * reporting a comment id, refreshing event info, confirming a decline, opening a message popup, or
 * finishing a member block. Callers must pair idx with matching argument types, because each
 * branch casts directly and a mismatch throws ClassCastException.
 */
package app.content.callbacks

import app.dispatch4.ActionDispatcher
import app.eventhandlers.EventInfoDirtyAction
import app.fragments.actions.MultiAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

class CardActions(
    val some: Any,
    val other: Any,
    val idx: Int
) : MNAction, Serializable {

    /**
     * Swaps the arguments into (onDismiss, card) and fixes idx at 4, so the else branch of
     * runThrows finds the PostCard in other and the dismiss consumer in some.
     */
    constructor(card: PostCard, onDismiss: MNConsumer<Any?>) : this(onDismiss, card, 4)

    override fun run() {
        // Every case, including else, makes the same call, so idx has no effect in run and matters
        // only inside runThrows.
        when (idx) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            2 -> ActionDispatcher.dispatch(this)
            3 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    override fun runThrows() {
        when (idx) {
            // The consumer receives only the comment's id; CommentSaveHandler builds this branch
            // with its onSuccess and the saved reply.
            0 -> MNCallback.safeInvoke(some as MNConsumer<Any?>, (other as Comment).id)

            1 -> {
                val link = some as LinkModel
                val composite = other as EventInfoComposite
                link.markIdle()
                BaseCompositeComponent.doWhileAnimationsDisabled(EventInfoDirtyAction(composite))
            }

            2 -> {
                val fragment = some as LiveSpaceParticipantsFragment
                val participant = other as LiveAttendeeAvatar
                val builder = SmallDialog.SmallDialogBuilder()
                builder.withTitle(R.string.decline_invite_confirmation_title)
                // Only the second gutter carries an action: cancel runs nothing here, while yes
                // runs MultiAction with the same fragment and participant and index 5.
                builder.withGutters(
                    ActionWithTitle(R.string.cancel),
                    ActionWithTitle(R.string.yes, MultiAction(fragment, participant, 5))
                )
                builder.show()
            }

            3 -> {
                Timber.d("Send Message Selected")
                // The single recipient string is wrapped in a one-element list for the popup.
                EventMessageAllPopup.create(some as EventCard, false, arrayListOf(other as String)).show()
            }

            else -> {
                val card = other as PostCard
                val onDismiss = some as MNConsumer<Any?>
                // The feed is marked stale and the loading dialog closed before the toast names
                // the card creator's first name.
                Feed.markAllStale()
                LoadingDialog.close()
                ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_blocked_member_template, card.creator.firstName))
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(10))
            }
        }
    }
}
