package app.profile

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ProfileEditFragment
import app.dispatch4.ActionDispatcher
import java.io.Serializable

/**
 * Success of the supplemental-data task of profile edit: the fetched data is shown and the
 * parallel task reports its own success.
 */
class RemoveNetworkAction(
    private val fragment: ProfileEditFragment,
    private val user: User,
    private val onSuccess: MNAction,
    private val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        fragment.populateUser(user)
        onSuccess.run()
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
