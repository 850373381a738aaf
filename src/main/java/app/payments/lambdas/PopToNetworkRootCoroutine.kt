/*
 * Sends a PopToNetworkRoot command on the popup's navigation bus; run suspends, so it must be
 * called from a coroutine.
 */
package app.payments.lambdas

import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.extensions.navigationBus

class PopToNetworkRootCoroutine(val popup: ExpiredSubscriptionPopup) {
    suspend fun run() {
        popup.navigationBus.send(PopToNetworkRoot())
    }
}
