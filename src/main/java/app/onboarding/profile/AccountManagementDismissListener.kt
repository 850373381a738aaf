/*
 * When a dialog closes, shows the account model's avatar again, resets the add/delete photo
 * button's text with false, and marks the button dirty; the intent passed in is ignored.
 */
package app.onboarding.profile

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel

class AccountManagementDismissListener(
    private val fragmentModel: AccountManagementFragmentModel,
    private val button: ButtonModel,
) : OnDialogDismissListener {

    override fun onDismiss(intent: Intent?) {
        fragmentModel.showAvatar()
        fragmentModel.updateAddDeleteProfilePhotoButtonText(button, false)
        button.markDirty()
    }
}
