/*
 * Handles the request-access tap and branches on the fragment's space type. A network space starts
 * the private sign-up onboarding strategy and stores a return intent marking the popup as not
 * cancelled. Any other space sends an invite request through the network presenter, with callbacks
 * built around the button and fragment.
 */
package aboutfragment

import android.content.Intent
import app.callbacks3.ChainConsumer as ActionConsumer
import app.callbacks3.ActionConsumer as ChainConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import timber.log.Timber

class RequestAccessAction(private val fragment: BaseAboutFragment<*>, private val button: LegacyButtonModel, private val space: OwnableSpace) : () -> Unit {
    override fun invoke() {
        Timber.d("Clicked Request Access")

        val fragmentSpace = fragment.space
        if (fragmentSpace is Network) {
            Onboarding.navigator.beginStrategy(OnboardingStrategy.PRIVATE_SIGN_UP)
            FragmentNavigator.setReturnIntent(Intent().putExtra("Key::popup_cancelled", false))
        } else {
            // The imports are aliased crosswise, so ActionConsumer here is
            // app.callbacks3.ChainConsumer and ChainConsumer is app.callbacks3.ActionConsumer.
            // Only the first one receives the constructor's space.
            NetworkPresenter.requestInviteForSpace((fragment), fragment.space.id,
                    ActionConsumer(button, space, fragment, 2), ChainConsumer(button, fragment, 7))
        }
    }
}
