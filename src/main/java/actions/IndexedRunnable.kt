package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.screens.start.splash.SplashFragmentModel
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer chosen by kind, acting on target. Kind 15 ends the boot on the splash screen: when
 * finishBoot did not reroute the flow, onboarding moves on from the splash screen.
 */
class IndexedRunnable(val target: Any?, val kind: Int) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(rerouted: Boolean) {
        when (kind) {
            else -> {
                val model = target as SplashFragmentModel
                if (rerouted) {
                    Timber.d("Finish Boot Rerouted. Handing off Control...")
                } else {
                    model.goForward()
                }
            }
        }
    }
}
