/*
 * Handles a successful comment commit on a post detail screen. It clears the draft, shows an
 * "updated" or "posted" toast, and refreshes the list. It then allows further commits, scrolls to
 * the returned comment id and finally runs the completion action.
 */
package app.feed.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.mb.R

import java.io.Serializable

class CommentPostedConsumer(
            val fragment: PostDetailFragment,
            val commentPosition: Int,
            val onComplete: MNAction,
        ) : MNConsumer<Long?>, Serializable {
    override fun acceptThrows(param: Long?) {
        // The result is cast to a non-null Long, so a null id throws before any UI work is done.
        val commentId = param as Long
        this.fragment.clearDraft()
        // A non-negative position means an existing comment was edited
        if (this.commentPosition > -1) {
            ToastUtil.showDefault(R.string.comment_updated)
            this.fragment.recyclerAdapter.notifyItemChanged(this.commentPosition)
        } else {
            ToastUtil.showDefault(R.string.comment_posted)
            this.fragment.recyclerAdapter.notifyDataSetChanged()
        }
        this.fragment.recyclerAdapter.notifyDataSetChanged()
        // Resetting committingDraft lets the fragment commit another draft.
        this.fragment.committingDraft = false
        this.fragment.scrollToComment(commentId)
        // onComplete runs last, after the list has been refreshed and scrolled.
        MNCallback.safeInvoke(this.onComplete)
    }

    override fun accept(p0: Long?) {
        super.accept(p0)
    }
}
