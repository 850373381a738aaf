/*
 * A two-argument callback whose caseIndex, fixed at construction, picks one of three branches and
 * decides what owner is cast to. Case 0 treats owner as a SubscriptionHandler and refreshes the
 * current user. Case 1 treats it as a FlexSpaceFragment and clears its live space. Any other index
 * treats it as a ProfileEditFragment. Owner and index must match, or accept fails with a
 * ClassCastException.
 */
package app.callbacks6

import app.listeners.flexspace.ClearLiveSpaceAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class BiCaseConsumer(val owner: Any, val caseIndex: Int) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(t: Any?, u: Any?) {
        when (caseIndex) {
            0 -> {
                (owner as SubscriptionHandler).run {
                    // t is the success action and u the error consumer; both go straight to
                    // refresh with the handler as context.
                    User.current().refresh(this, t as MNAction, u as MNConsumer<CommandError>)
                }

            }
            1 -> (owner as FlexSpaceFragment).run {
                val liveSpace = u as LiveSpace
                // Only a live space whose parent tag id equals this fragment's spaceId is cleared;
                // events for other spaces are ignored.
                if (liveSpace.parentTag.id == spaceId) {
                    // The clear is posted through AppUtil.runOnUiThread instead of running inline
                    // in accept.
                    AppUtil.runOnUiThread(ClearLiveSpaceAction(this))
                }
            }
            else -> {
                (owner as ProfileEditFragment).launchSsoProfileEditor()
            }
        }
    }
}
