/*
 * Returns false when the owning space already reports membership. Otherwise it shows the join
 * dialog, wired to a FragmentActionRunner for the post detail screen with the constant 5, and
 * returns true so the caller knows the dialog was shown.
 */
package app.feed.callbacks

import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.utils.DialogUtil

import app.fragments.actions.FragmentActionRunner

class JoinSpaceResult(
            val space: Tag,
            val fragment: PostDetailFragment,
        ) : MNResult<Boolean> {
    override fun run(): Boolean {
        return if (this.space.isMember) {
            false
        } else {
            DialogUtil.showJoinOwningSpaceDialog(this.space, FragmentActionRunner(this.fragment, 5))
            true
        }
    }
}
