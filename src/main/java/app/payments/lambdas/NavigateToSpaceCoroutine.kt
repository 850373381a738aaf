/*
 * Wraps navigation to the expired-subscription popup's space as a suspend function that ignores
 * its scope argument.
 */
package app.payments.lambdas

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.CoroutineScope

class NavigateToSpaceCoroutine(val popup: ExpiredSubscriptionPopup) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Once navigation finishes, the callback runs the command through runOrError.
        sendNavigationCommand(NavigateToSpace(popup.space.id, onNavigated = { navCommand ->
            navCommand.runOrError()
        }))
    }
}
