/*
 * Serializable MNAction whose three untyped fields are cast according to kind, which gives it two
 * unrelated jobs. Kind 0 ends a post move: it closes the loading dialog, runs onSuccess, shows a
 * success toast naming the post type and the space, then removes the moved post's card and marks
 * the destination space's feed as stale. Other kinds record 100 in the caller's AtomicInteger and
 * show a report dialog with three options.
 */
package app.feed.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R

import app.payments.lambdas.ViewActionRunnable as CardFlagAction
import app.dispatch4.ClickAction as CardCallback
import settings.PlanOrReportAction as CardModerationAction
import app.feed.actions2.NotInterestingAction

import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * [kind] 0 finishes a post move into a space. Any other value shows the dialog that asks why
 * a post is reported.
 */
class PostMoveReportAction(
    val callback: Any,
    val subject: Any,
    val extra: Any,
    val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when(kind) {
            0 -> {
                val onSuccess = callback as MNAction
                val fragment = subject as MovePostFragmentModel
                val space = extra as Tag

                LoadingDialog.close()
                onSuccess.run()
                ToastUtil.showSuccess(
                    MNString.fromStringRes(
                        R.string.success_post_moved_to_space_template,
                        fragment.post.postTypeFriendly,
                        space.name
                    )
                )

                Feed.removeCard(fragment.post.id)
                // The safe call skips the stale signal when getFeedInstanceForSpace returns null
                // for this space id.
                Feed.getFeedInstanceForSpace(space.id)
                    ?.signalCollectionStale()
            }
            else -> {
                val resultAction = callback as AtomicInteger
                val card = subject as PostCard
                val onDismiss = extra as MNConsumer<Int>

                // The value is written before the dialog is shown, so the caller holding this
                // AtomicInteger sees 100 even if no option is ever picked.
                resultAction.set(100)
                // All three options share this ClickAction with kind 11 and the same onDismiss
                // consumer.
                val cardCallback = CardCallback(card, 11)
                val builder = SmallDialog.SmallDialogBuilder()
                builder.withSubtitle(R.string.why_report_this)
                builder.addAction(ActionWithTitle(R.string.its_not_interesting, NotInterestingAction(card, cardCallback, onDismiss)))
                builder.addAction(ActionWithTitle(R.string.its_offensive, CardFlagAction(card, cardCallback, onDismiss, 2)))
                builder.addAction(ActionWithTitle(R.string.its_spam, CardModerationAction(card, cardCallback, onDismiss, 1)))
                builder.show()
            }
        }
    }
}
