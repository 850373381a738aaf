package app.navigation.actions

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable

/**
 * Behaviour is chosen by kind. Kind 6 opens the invite screen; any other kind outside 0 to 4 opens
 * the app settings screen, so appSettings (5) works only through the else branch.
 */
class NavigationAction(val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            // Kinds 0 and 1 do the same thing: open the current user's profile.
            0 -> ProfileFragment.createForCurrentUser().show()
            1 -> ProfileFragment.createForCurrentUser().show()
            // No action
            2 -> {}
            3 -> FragmentNavigator.handleBackPressed()
            // No action
            4 -> {}
            // The completed profile prompt's Invite button.
            6 -> InviteFragment().show()
            else -> AppUtil.launchAppSettings()
        }
    }

    /**
     * run does not run the branch itself; it passes this instance to ActionDispatcher.
     */
    override fun run() = ActionDispatcher.dispatch(this)

    companion object {
        @JvmField val profileLink = NavigationAction(0)
        @JvmField val profileShortcut = NavigationAction(1)
        @JvmField val memberFeed = NavigationAction(2)
        @JvmField val settingsPlanToggle = NavigationAction(3)
        @JvmField val containerDialog = NavigationAction(4)
        @JvmField val appSettings = NavigationAction(5)
        @JvmField val invite = NavigationAction(6)
    }
}
