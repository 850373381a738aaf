/*
 * Updates a post's comment counters after a comment is deleted, then runs onSuccess. run only
 * hands this action to ActionDispatcher.
 */
package feed.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.PostCard
import app.dispatch4.ActionDispatcher
import java.io.Serializable

class CommentDeleteAction(
    val post: PostCard,
    val comment: Comment,
    val onSuccess: MNAction
): MNAction, Serializable {
    override fun run() = ActionDispatcher.dispatchAction(this)

    override fun runThrows()
    {
        post.post.commentCount -= 1
        if(comment.isParent) {
            post.post.rootCommentCount -= 1
            // Deleting a parent with 3 replies lowers commentCount by 4 and rootCommentCount by 1.
            post.post.commentCount -= comment.replyCount
        }
        onSuccess.run()
    }
}
