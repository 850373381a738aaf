package app.payments.lambdas

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.utils.sendNavigationCommand

class NavigateToSpaceCoroutine(val popup: ExpiredSubscriptionPopup) {
    suspend fun run() {
        // Navigates to the popup's space; the command's callback just calls runOrError on it.
        sendNavigationCommand(NavigateToSpace(popup.space.id) { navCommand ->
            navCommand.runOrError()
        })
    }
}
