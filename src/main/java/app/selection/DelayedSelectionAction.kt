package app.selection

import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ProfileEditFragment

/**
 * Runs 3 s after a guessed location was confirmed on profile edit: the confirmation mark is taken
 * off again and the profile is shown as saved.
 */
class DelayedSelectionAction(
    private val fragment: ProfileEditFragment,
    private val user: User,
    private val kind: Int,
) : Runnable {

    override fun run() {
        fragment.isLocationConfirmed = false
        fragment.populateUser(user)
    }
}
