/*
 * A serializable action that commits a draft comment through the fragment's postDetail. Success
 * goes to CommentPostedConsumer, which gets the same position and completion action. Failure goes
 * to a BranchingConsumer built with the fragment, the completion action and the constant 2.
 */
package app.feed.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.screens.PostDetailFragment

import app.bugreport.jira.BranchingConsumer

import java.io.Serializable

class DraftCommitAction(
            val fragment: PostDetailFragment,
            val draft: DraftComment,
            val position: Int,
            val onComplete: MNAction,
        ) : MNAction, Serializable {
    /**
     * The position follows CommentPostedConsumer's rule: -1 or below means a new comment, while 0
     * or above refreshes that edited row.
     */
    override fun runThrows() {
        this.fragment.postDetail.commitDraft(
            this.fragment,
            this.draft,
            CommentPostedConsumer(this.fragment, this.position, this.onComplete),
            BranchingConsumer(this.fragment, this.onComplete, 2),
        )
    }

    override fun run() {
        super.run()
    }
}
