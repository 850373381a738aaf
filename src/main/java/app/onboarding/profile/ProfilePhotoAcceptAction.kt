/*
 * Passes the button to one of the model's two click handlers: the add/delete handler when the
 * strategy is a CreateNetworkStrategy, otherwise the signed-in handler, calling acceptThrows on
 * whichever is chosen.
 */
package app.onboarding.profile

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.strategy.prime.CreateNetworkStrategy

class ProfilePhotoAcceptAction(
    private val model: ProfilePhotoFragmentModel,
    private val button: ButtonModel,
) : () -> Unit {

    override fun invoke() {
        val clickHandler = if (model.strategy !is CreateNetworkStrategy) {
            model.signedInClickHandler
        } else {
            model.addDeleteClickHandler
        }
        clickHandler.acceptThrows(button)
    }
}
