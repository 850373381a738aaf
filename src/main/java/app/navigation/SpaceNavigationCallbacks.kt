package app.navigation

import com.syrino.android.app.navigation.commands.NavigateToSpace
import timber.log.Timber

/**
 * Callbacks that navigation commands run once their space is shown.
 */
object SpaceNavigationCallbacks {

    /**
     * After a checked welcome-checklist item has opened its space (app.callbacks3.CallbackConsumer
     * case 3): the item is already checked, so only the arrival is traced.
     */
    @JvmField
    val checklistSpace: (NavigateToSpace) -> Unit = { command ->
        Timber.d("Opened space ${command.spaceId} from the welcome checklist")
    }
}
