/*
 * A two-way action over three Any values. Case 0 registers an attendee as a viewer of a live space
 * and then runs a follow-up; every other index opens a filtered member list. run() passes the
 * object to ActionDispatcher.dispatch, and runThrows does the work.
 */
package actions

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import java.io.Serializable

class LiveViewerOrMembersAction(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val caseIndex: Int
) : MNAction, Serializable {
    override fun run() = ActionDispatcher.dispatch(this)

    @Throws(Throwable::class)
    override fun runThrows() {
        when (caseIndex) {
            // The follow-up in third runs only after addWithRole returns.
            0 -> (first as LiveSpaceImpl).participantPresence.addWithRole(
                second as LiveAttendeeAvatar,
                LiveBroadcastRole.VIEWER
            )
                .also {
                    (third as MNAction).run()
                }
            else ->
                FragmentNavigator.showFragment(
                        GeneralMembersListFragment.forSpaceMembersFiltered(
                            first as String,
                            (second as AboutNetworkFragment).space.id,
                            third as MemberQueryOptions
                        )
                    )
        }
    }
}
