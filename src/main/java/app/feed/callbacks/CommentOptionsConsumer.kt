/*
 * Opens the more-options dialog for one comment when its menu is clicked. The dialog gets the
 * fragment's post card, the comment's data and three callbacks, each built from the same captured
 * fragment and comment. The comment's delete path is a PostActionRunnable with branch 0, which
 * removes the comment through the post detail and refreshes the captured adapter.
 */
package app.feed.callbacks

import app.conference.ConfHelper
import app.dispatch4.ConsumerBridge
import app.dispatch4.ContextAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Shows the comment's options dialog when its options menu is clicked.
 */
class CommentOptionsConsumer(
    @JvmField val comment: CommentModel,
    @JvmField val holder: ComponentViewHolder<*>,
    @JvmField val fragment: PostDetailFragment,
    @JvmField val adapter: PostDetailFragment.PostDetailAdapter
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg: Any?) {
        val commentModel = arg as CommentModel
        Timber.d(
            ConfHelper.newBuilder("Comment [")
                .append(comment.comment.id)
                .append("] Options Menu Clicked").toString()
        )
        // The dialog context is taken from the clicked row's item view rather than from the
        // fragment.
        val ctx = holder.itemView.context
        val postCard = fragment.postCard
        DialogUtil.showCommentMoreDialog(
            ctx,
            postCard,
            comment.comment,
            FollowActionDispatcher(fragment, comment, 0),
            ContextAction(fragment, comment, 3),
            PostActionRunnable(fragment, comment, adapter, 0)
        )
    }

    override fun accept(arg: Any?) {
        ConsumerBridge.dispatch(this, arg)
    }
}
