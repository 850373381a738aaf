package app.actions3

import app.actions.ResultConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The overflow icon of another member's profile: opens that member's options menu, whose answer
 * goes to ResultConsumer's profile branch (the FOLLOW option updates the follow button and the
 * follower count).
 */
class ProfileMenuConsumer(val fragment: ProfileFragment) : (Any?) -> Unit, Serializable {
    override fun invoke(clicked: Any?) {
        DialogUtil.showMemberMoreOptions(fragment.member, Network.current().id, ResultConsumer(fragment, PROFILE_MENU_RESULT))
    }

    companion object {
        /** Lands in ResultConsumer's last branch, the profile menu's answer. */
        private const val PROFILE_MENU_RESULT = 11
    }
}
