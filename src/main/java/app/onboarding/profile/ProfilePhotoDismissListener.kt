/*
 * On dialog dismissal, refreshes the avatar together with the add/delete button, resets that
 * button's text with false, then sets the footer's next button and marks the footer dirty,
 * skipping both footer steps when it is null.
 */
package app.onboarding.profile

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel

class ProfilePhotoDismissListener(
    private val model: ProfilePhotoFragmentModel,
) : OnDialogDismissListener {

    override fun onDismiss(intent: Intent?) {
        model.refreshAvatar(model.avatarModel, model.addDeleteProfilePhotoButtonModel)
        model.updateAddDeleteProfilePhotoButtonText(model.addDeleteProfilePhotoButtonModel, false)
        model.footerModel?.setNextButtonAsNext()
        model.footerModel?.markDirty()
    }
}
