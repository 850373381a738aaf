/*
 * Toggles the current user's profile photo from the account screen. With a default avatar it opens
 * the camera, wiring an AccountManagementDismissListener for the same model and button, and
 * returns. Otherwise it hides the avatar view, clears the avatar on the user, marks the button
 * busy and commits the change with a SwitchAction and a ConsumerDispatch bound to the button. It
 * then updates the button text with true and marks the button dirty.
 */
package app.onboarding.profile

import app.dispatch.ConsumerDispatch
import app.dispatch4.SwitchAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ProfilePhotoToggleAction(
    private val model: AccountManagementFragmentModel,
    private val button: ButtonModel,
    private val handler: SubscriptionHandler,
) : () -> Unit {

    override fun invoke() {
        if (User.current().isDefaultAvatar) {
            model.launchProfilePhotoCamera(
                true,
                AccountManagementDismissListener(model, button)
            )
            return
        }

        model.avatarModel.gone()
        val user = User.current()
        user.clearAvatar()

        button.markBusy()
        user.commitChanges(
            handler,
            SwitchAction(button, 5),
            ConsumerDispatch(button, 10)
        )
        model.updateAddDeleteProfilePhotoButtonText(button, true)
        button.markDirty()
    }
}
