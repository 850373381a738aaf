/*
 * Handles a purchase failure delivered as a CommandError. An HTTP 410 Gone status refetches the
 * current network through NetworkPresenter, handing onComplete to both the success and the failure
 * consumer. Any other status runs onComplete at once and shows the error in a dialog. accept only
 * forwards itself and the value to ConsumerBridge.dispatch, while acceptThrows holds the
 * branching.
 */
package app.onboarding.callbacks3

import actions.ConsumerRouter
import app.callbacks3.ChainConsumer
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable
import java.net.HttpURLConnection

/**
 * Handles a failed bundle purchase: a gone plan reloads the network,
 * any other error is shown to the user.
 */
class ErrorHandlerConsumer(
    val fragment: MBFragment,
    val onComplete: MNAction,
    val fragmentModel: PaymentFragmentModel,
) : MNConsumer<Any?>, Serializable {

    override fun accept(t: Any?) {
        ConsumerBridge.dispatch(this, t)
    }

    @Throws(Exception::class)
    override fun acceptThrows(t: Any?) {
        // The cast throws if anything but a non-null CommandError arrives.
        val error = t as CommandError
        if (error.getStatus() == HttpURLConnection.HTTP_GONE) {
            Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
            NetworkPresenter.getNetwork(fragment,
                Network.current().id,
                false,
                ChainConsumer(fragment, fragmentModel, onComplete, 1),
                ConsumerRouter(onComplete, 4))
        } else {
            Timber.w("Buy Bundle Failed with Error: %s", error.message)
            // onComplete runs before the dialog, so the caller's completion step still happens
            // although the purchase failed.
            MNCallback.safeInvoke(onComplete)
            DialogUtil.showError(error)
        }
    }
}
