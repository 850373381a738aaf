package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The more button of a course item's title bar (hosts and moderators): opens the post's more menu.
 * A deleted item closes the screen; a completed action or an edit loads the content again.
 */
class MoreMenuClickHandler(val fragment: CourseContentFragment) : (Any?) -> Unit, Serializable {
    override fun invoke(model: Any?) {
        DialogUtil.showRootMoreMenu(fragment.requireContext(), fragment.card, FeedContext.DETAIL, MNConsumer { result ->
            when (result.menuAction) {
                MoreMenuResult.DELETE.menuAction -> FragmentNavigator.handleBackPressed()
                MoreMenuResult.ACTION_COMPLETE.menuAction, MoreMenuResult.EDIT.menuAction -> fragment.loadContent()
            }
        })
    }
}
