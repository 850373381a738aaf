/*
 * Handles the outcome of switching to a deep link's target network (variant 0) and of failed
 * commands (other variants). A successful switch with a stored deferred link sets the manager to
 * state 1 and passes the link to the shared handler unless onboarding is running; any other
 * outcome ends the link with an error.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.models.Onboarding
import app.dispatch7.StaticConsumer
import timber.log.Timber
import java.io.Serializable

class DeepLinkNetworkSwitchConsumer<T> : MNConsumer<T>, Serializable {
    // Selects which callback this instance performs
    @JvmField
    val variant: Int
    @JvmField
    val context: DeepLinkContext

    constructor(context: DeepLinkContext, variant: Int) {
        this.variant = variant
        this.context = context
    }

    override fun acceptThrows(value: T) {
        when (variant) {
            0 -> {
                val switchSuccess = value as Boolean
                // Both a true switch result and a still-stored deferred link are needed; a false
                // result or a missing link falls to the error branch, which also clears the link.
                if (switchSuccess && DeepLinkManager.hasDeferredLink) {
                    DeepLinkManager.setCurrentState(1)
                    // While onboarding is active the link stays deferred and is not handled here.
                    if (!Onboarding.isActive()) {
                        DeepLinkManager.handleDeferredLink(StaticConsumer.deepLinkHandler, false, false)
                    }
                } else {
                    Timber.w("Could not switch to the target network. Giving up.")
                    context.signalError()
                    DeepLinkManager.clearDeferredLink()
                }
            }
            1 -> {
                val err = value as CommandError
                Timber.w("Could not fetch referral link: %s", err.message)
                context.signalError(err)
            }
            else -> {
                val err = value as CommandError
                context.signalError(err)
            }
        }
    }
}
