package spaces

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand

/**
 * Callbacks of a space fetched on the way somewhere.
 */
object SpaceLoadCallbacks {
    /**
     * A locked item tapped in search (DialogHelper.showItemLockedDialog): once its space is fetched,
     * the loading overlay closes and the space opens, where the item's lock is explained.
     */
    @JvmField
    val onLoaded: MNConsumer<FlexSpace> = MNConsumer { space ->
        LoadingDialog.close()
        sendNavigationCommand(NavigateToSpace(space.id))
    }
}
