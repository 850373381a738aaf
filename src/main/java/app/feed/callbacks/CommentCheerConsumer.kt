/*
 * Handles a click on a comment's cheer icon. It logs the comment id and asks the comment to toggle
 * its cheer state, passing a PendingAction built on the captured component. The comment, fragment
 * and component are fixed at construction, and the clicked argument must be a CommentModel for the
 * cast to pass.
 */
package app.feed.callbacks

import app.actions.PendingAction
import app.conference.ConfHelper
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import timber.log.Timber
import java.io.Serializable

/**
 * Toggles the cheer on a comment when its cheer icon is clicked.
 */
class CommentCheerConsumer(
    @JvmField val comment: CommentModel,
    @JvmField val fragment: PostDetailFragment,
    @JvmField val component: CommentComponent
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg: Any?) {
        val model = arg as CommentModel
        Timber.d(
            ConfHelper.newBuilder("Comment [")
                .append(comment.comment.id)
                .append("] Cheer Icon Clicked").toString()
        )
        // Uses the captured comment, not the cast argument.
        comment.comment.toggleCheer(fragment, PendingAction(component, 7))
    }

    override fun accept(arg: Any?) {
        ConsumerBridge.dispatch(this, arg)
    }
}
