/*
 * Runs one of two unrelated handlers chosen by which, casting the four constructor values to types
 * that depend on that case. Case 0 re-fetches the comments around the given comment and passes the
 * result to CommentFetchConsumer case 0, which later fires onCommentDeleted. Any other value
 * handles a text change in a category edit field: it stores the text in the SelectableCategory and
 * updates a remaining-character count.
 */
package app.content.callbacks

import android.text.Editable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.onboarding.screens.NetworkCategoryAdapter
import com.syrino.android.features.onboarding.screens.NetworkCategoryViewHolder
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.callbacks6.SyncConsumer
import java.io.Serializable

@Suppress("UNCHECKED_CAST")
class CommentActionConsumer(receiver: Any, handler: Any, onSuccess: Any, onError: Any, private val which: Int): MNConsumer<Any>, Serializable {

    private val receiver = receiver
    private val handler = handler
    private val onSuccess = onSuccess
    private val onError = onError

    override fun acceptThrows(item: Any) {
        when (which) {
            0 -> {
                val postDetail = receiver as PostDetail
                val subscriptionHandler = handler as SubscriptionHandler
                val onCommentDeleted = onSuccess as MNAction
                val onError = onError as MNConsumer<Any?>
                item as CommentData

                // Fetch the comments around the target, or around its parent when it is a reply
                postDetail.targetCommentId = -1L
                val currentComment = iff(
                    item.hasParent(),
                    item.replyToId,
                    item.id
                )

                // CommentFetchConsumer case 0 gets the fetched page, with the comment and
                // callbacks it needs to load a reply thread; SyncConsumer case 3 wraps onError.
                NetworkPresenter.getComments(
                    subscriptionHandler,
                    postDetail.postId,
                    currentComment,
                    null,
                    null,
                    CommentFetchConsumer(
                        postDetail,
                        item,
                        onCommentDeleted,
                        subscriptionHandler,
                        onError,
                        0
                    ),
                    SyncConsumer(onError, 3)
                )
            }

            else -> {
                val adapter = this.receiver as NetworkCategoryAdapter
                val holder= handler as NetworkCategoryViewHolder
                val selectableCategory = onSuccess as SelectableCategory
                val viewHolder = onError as NetworkCategoryViewHolder

                item as Editable
                adapter.keepCaretVisible(holder)

                selectableCategory.value = item.toString()
                // The count is 150 minus the trimmed length, so 40 trimmed characters show 110,
                // and a trimmed length over 150 shows a negative number.
                viewHolder.remainingCharCountTextView.text =
                    (150 - viewHolder.customEditText.trimmedText.length).toString()

                if(viewHolder.customEditText.trimmedText.length <= 1) {
                    adapter.onUpdateNextButton.accept(adapter.categories.size)
                }
            }
        }
    }

}
