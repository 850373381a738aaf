/*
 * Opens the member list for one association, titled with the ambassador referrals string. run only
 * hands the action to ActionDispatcher, while runThrows does the work when called.
 */
package app.actions3

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.mb.R
import java.io.Serializable

/**
 * Shows the ambassador referrals member list for the given association.
 */
class AmbassadorReferralsAction(
    val associationId: Long,
    val profileFragment: BaseProfileFragment<*>
) : MNAction, Serializable {

    override fun runThrows() {
        GeneralMembersListFragment.forAssociation(
            associationId,
            MNString.fromStringRes(R.string.ambassador_referrals).get(profileFragment),
            3).show()
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
