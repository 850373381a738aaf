/*
 * Combines six View click handlers into one listener, where caseIndex picks the handler and owner
 * is the one captured object, cast per case; the clicked view is not used by any branch. The
 * handlers start a comment, gated on space membership; collapse a live item; run an optional
 * action; launch a search loader; open a dropdown; or show an announcement creator's profile.
 */
package app.listeners2

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.search.SearchResultLoader
import callbacks.ActionTask
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.screens.AnnouncementFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

// Runs one of several click handlers, selected by caseIndex.
class ActionClickListener(
    val owner: Any?,
    val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) { when (caseIndex) {
        0 -> with(owner as ActionBarComponent) {
            // The comment start is wrapped as an object so it can run at once for members, or be
            // handed to the join dialog inside ActionTask with index 1 when the user is not a
            // member of the owning space.
            val action = StartCommentAction(this)
            val owningSpaceTag = this.model.postCardModel.owningSpaceTag

            when {
                User.current().isMemberOf(owningSpaceTag) -> action()
                else -> DialogUtil.showJoinOwningSpaceDialog(owningSpaceTag, ActionTask(action, 1))
            }
        }

        // Passes false to toggleCollapsed on the live item's model.
        1 -> with(owner as GlobalLiveItemComponent) { (this.model as GlobalLiveItemModel).toggleCollapsed(false) }

        // Owner may be null in this case; the safe call turns a null owner into a no-op.
        2 -> (owner as MNAction?)?.run()

        3 -> with(owner as SearchResultSpacePageComponent) {
            // The loader runs as a coroutine in the component's lifecycleScope, so it is cancelled
            // along with that lifecycle.
            lifecycleScope.launch(block = SearchResultLoader(this))
        }

        4 -> (owner as DropdownComponent<*>).openDropdown()

        else -> {
            // The adapter only supplies its fragment; the profile shown is for the announcement
            // creator's id.
            val fragment = with(owner as AnnouncementFragment.RecyclerViewAdapter) { this.fragment }
            val profileFragment = ProfileFragment.createForUser(fragment.announcement.creator.id)
            FragmentNavigator.showFragment(profileFragment)
        }
    }}
}
