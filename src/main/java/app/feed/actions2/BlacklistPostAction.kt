/*
 * Blacklists a post from the more menu. It marks the result counter, shows a dark loading dialog,
 * and asks the current user to toggle the post's blacklist with "unfollow" and the previous follow
 * state. MuteAction receives the outcome, and errors are shown as a toast.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import app.chat.actions.MuteAction
import app.callbacks6.CommandErrorHandler

import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class BlacklistPostAction(
    val resultAction: AtomicInteger,
    val card: PostCard,
    val wasFollowing: Boolean,
    val onDismiss: MNConsumer<MoreMenuResult>
) : MNAction, Serializable {
    override fun runThrows() {
        // 100 is the value MoreMenuDismissListener skips. If the same counter is given to that
        // listener, dismissing the menu delivers no result of its own.
        resultAction.set(100)
        LoadingDialog.showDark()
        User.current().togglePostBlacklist(
            FragmentNavigator.getCurrentFragment(),
            card.postId,
            "unfollow",
            wasFollowing,
            MuteAction(wasFollowing, card, onDismiss),
            CommandErrorHandler.SHOW_TOAST_ERROR
        )
    }
}
