/*
 * Handles two different dialog dismissals, picked by the constructor's integer, and owner and
 * state mean different things in each. With 0, they are the actions for a declined and for an
 * accepted terms of service, chosen by a Boolean extra in the returned Intent. With any other
 * value, owner is a profile photo model that takes the new avatar held in state and updates its
 * footer button.
 */
package app.onboarding.callbacks2

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import timber.log.Timber

class OnboardingDismissListener : OnDialogDismissListener {

    val _owner: Any
    val _state: Any
    val _selector: Int

    constructor(
        owner: Any,
        state: Any,
        selector: Int
    ) {
        _owner = owner
        _state = state
        _selector = selector
    }

    override fun onDismiss(data: Intent) {
        when (_selector) {
            0 -> {
                val onNotAccepted = _owner as MNAction
                val onAccepted = _state as MNAction
                // A missing extra counts as not accepted.
                val wasAccepted = data.getBooleanExtra("Key::accepted_tos", false)
                if (!wasAccepted) {
                    Timber.e("Terms of Service has not been accepted")
                    onNotAccepted.run()
                } else {
                    onAccepted.run()
                }
            }
            else -> {
                val target = _owner as ProfilePhotoFragmentModel
                val newAvatar = _state as StackedAvatarModel
                target.refreshAvatar(newAvatar, target.addDeleteProfilePhotoButtonModel)
                // With no footer model, the label and dirty calls are skipped and only the avatar
                // refresh happens.
                if (Onboarding.isUserAvatarPresent(target.strategy.currentStrategyType)) {
                    target.footerModel?.setNextButtonAsNext()
                } else {
                    target.footerModel?.setNextButtonAsSkip()
                }
                target.footerModel?.markDirty()
            }
        }
    }
}
