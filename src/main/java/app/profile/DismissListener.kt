package app.profile

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.profile.screens.ProfileEditFragment

/**
 * Dismissal of the cover photo editor opened from profile edit: a new uploaded or canned
 * background picked there is shown on the profile.
 */
class DismissListener(
    private val fragment: ProfileEditFragment,
    private val kind: Int,
) : OnDialogDismissListener {

    override fun onDismiss(data: Intent?) {
        fragment.applyNewBackground()
    }
}
