/*
 * Serializable MNAction that wraps another action: mode 0 closes global loading dialogs, invokes
 * the wrapped action and then begins payment recovery, while any other mode only invokes the
 * wrapped action.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.models.Onboarding
import java.io.Serializable
import timber.log.Timber

class DelegatingAction(val action: MNAction, val mode: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                val onSuccess = action
                Timber.d("Network and User Refresh Complete. Starting Payment Onboarding...")
                AppUtil.closeGlobalLoadingDialogs()
                MNCallback.safeInvoke(onSuccess)
                // Recovery starts after the wrapped action has been invoked, not before it.
                Onboarding.navigator.beginPaymentRecovery()
            }

            else -> {
                MNCallback.safeInvoke(action)
                return
            }
        }
    }
}
