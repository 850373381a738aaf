/*
 * Reacts to a saved comment by changing postDetail's comment list, then reporting the comment id
 * to onSuccess. A new comment is either appended locally or, when its thread still has unloaded
 * comments after the cursor, triggers a refetch of that thread. Edits replace the matching item in
 * place.
 */
package app.content.callbacks

import app.callbacks3.CallbackRunner
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class CommentSaveHandler(
    val postDetail: PostDetail,
    val editing: Boolean,
    val handler: SubscriptionHandler,
    onError: MNConsumer<*>,
    onSuccess: MNConsumer<*>
) : MNConsumer<Any?>, Serializable {
    /**
     * The constructor takes star-projected consumers, and these unchecked casts let the id or
     * comment be passed as Any?.
     */
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any?>
    @Suppress("UNCHECKED_CAST") val onSuccess = onSuccess as MNConsumer<Any?>
    override fun acceptThrows(obj: Any?) {
        val commentData = obj as CommentData
        // The comment is built from the post's card and the returned data, so its isParent,
        // parentId and id drive the choices below.
        val comment = Comment.create(postDetail.card, commentData)
        
        // When editing is false, the comment is added or its thread refetched. Otherwise the
        // matching item is replaced in place.
        if (!editing) {
            if (comment.isParent) {
                // -1 is the cursor key of the top-level comment thread
                if (postDetail.getAfterCount(-1L) > 0) {
                    postDetail.threadCursors.remove(-1L)
                    postDetail.fetchComments(handler, CallbackRunner(onSuccess, comment, 1), onError)
                } else {
                    postDetail.addReply(commentData)
                    MNCallback.safeInvoke(onSuccess, comment.id)
                }
            } else {
                // The count is read once before the cursor is removed, so the second test still
                // sees the original value.
                val count = postDetail.getAfterCount(comment.parentId)
                if (count > 0) postDetail.threadCursors.remove(comment.parentId)
                
                if (count > 0) {
                    // On success, CardActions branch 0 passes the reply's id to onSuccess,
                    // matching the local path below.
                    postDetail.fetchChildComments(
                        handler,
                        comment.parentId,
                        CardActions(onSuccess, comment, 0),
                        onError
                    )
                } else {
                    postDetail.addReply(commentData)
                    MNCallback.safeInvoke(onSuccess, comment.id)
                }
            }
        } else {
            val index = postDetail.findCommentIndex(comment.id)
            // If the id is not found, findCommentIndex yields -1, nothing is replaced, and
            // onSuccess still receives the id.
            if (index > -1) {
                (postDetail.detailItems[index] as CommentItem).comment = comment
            }
            MNCallback.safeInvoke(onSuccess, comment.id)
        }
    }

    override fun accept(obj: Any?) = ConsumerBridge.dispatch(this, obj)
}
