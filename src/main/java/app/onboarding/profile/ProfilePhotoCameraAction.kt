/*
 * Opens the model's profile-photo camera, passing true as the first argument only when the
 * strategy is not a CreateNetworkStrategy, along with an OnboardingDismissListener of kind 1 built
 * from the model and avatar model.
 */
package app.onboarding.profile

import app.onboarding.callbacks2.OnboardingDismissListener
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.strategy.prime.CreateNetworkStrategy

class ProfilePhotoCameraAction(
    private val model: ProfilePhotoFragmentModel,
    private val avatarModel: StackedAvatarModel,
) : () -> Unit {

    override fun invoke() {
        model.launchProfilePhotoCamera(
            model.strategy !is CreateNetworkStrategy,
            OnboardingDismissListener(model, avatarModel, 1)
        )
    }
}
