/*
 * Wraps a reply-success consumer: the current user's replied flag for commentId is set to true
 * first, then the received comment goes to onSuccess.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.models.User
import java.io.Serializable

class ToggleRepliedCommentConsumer(
    val commentId : Long,
    val onSuccess : MNConsumer<CommentData>
) : MNConsumer<CommentData>, Serializable {

    override fun acceptThrows(comment: CommentData) {
        User.current().toggleRepliedToComment(commentId, true)
        onSuccess.accept(comment)
    }

}
