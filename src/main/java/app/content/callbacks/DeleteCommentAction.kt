/*
 * Removes a deleted comment from the PostDetail list, keeps the thread cursors consistent, then
 * runs DeferredActions case 0. Cursor repair reads the list before the item is removed. Afterwards
 * the user's commented-on-post flag is recomputed locally, or the current user is refreshed when a
 * CommentPagerItem is present.
 */
package app.content.callbacks

import app.consumers.ActionTimberConsumer
import app.dispatch4.DispatchAction3
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

class DeleteCommentAction(private val comment: Comment,
                          private val postDetail: PostDetail,
                          private val position: Int,
                          private val handler: SubscriptionHandler,
                          private val onSuccess: MNAction)
    : MNAction, Serializable

{
    override fun runThrows() {
        Timber.d("Deleted Comment")

        // Move the thread cursor back when the deleted comment was the last one it points to
        val cursor = postDetail.threadCursors[comment.parentId]
        if (cursor != null && comment.id == cursor.lastId) {
            // Uses the item just above the deleted one. Example: a cursor from 10 to 14, deleting
            // 14 at position 7 with CommentItem 12 at position 6, moves lastId to 12. Position 0
            // reads index 0 itself.
            val commentItem = postDetail.detailItems[maxOf(0, position - 1)]
            if (commentItem is CommentItem) {
                // A cursor whose first and last ids match covers only the deleted comment, so it
                // is dropped.
                if (postDetail.threadCursors[comment.parentId]?.firstId == postDetail.threadCursors[comment.parentId]?.lastId) {
                    postDetail.threadCursors.remove(comment.parentId)
                }
                else {
                    postDetail.threadCursors[comment.parentId]?.lastId = commentItem.id
                }
            }
            else {
                postDetail.threadCursors.remove(comment.parentId)
            }
        }

        // Remove the item from the list
        if (comment.parentId == -1L) {
            // A parentId of -1L marks a root comment, which is removed by position; replies are
            // found by id inside their parent.
            postDetail.detailItems.removeAt(position)
        }
        else {
            postDetail.detailItems.removeChild(
                postDetail.findCommentIndex(comment.parentId),
                postDetail.findCommentChildIndex(comment.id)
            )
        }

        // Remove the thread cursor of the deleted comment
        postDetail.threadCursors.remove(comment.id)

        val afterDelete = DeferredActions(postDetail, comment, onSuccess, 0)
        val userPosted = postDetail.detailItems.any { it is CommentPagerItem }

        // With no CommentPagerItem, the flag is set from whether any remaining CommentItem is the
        // user's, and afterDelete runs at once. Otherwise both refresh callbacks wrap the same
        // afterDelete.
        if (!userPosted) {
            User.current().toggleCommentedOnPost(
                postId = postDetail.card.postId,
                commented = postDetail.detailItems.any { it is CommentItem && it.comment.isUserComment }
            )

            afterDelete.run()
        }
        else {
            User.current().refresh(handler, DispatchAction3(afterDelete, 4), ActionTimberConsumer(afterDelete, 1))
        }
    }
}
