package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.User
import java.io.Serializable

/**
 * "Sync all events" of the events sync dialog (MenuItemAction.SHOW_SYNC_DIALOG): opens the current
 * user's calendar subscription link for all events, so the device's calendar app subscribes to it.
 */
class EventSyncAction private constructor() : MNAction, Serializable {
    override fun runThrows() {
        AppUtil.launchBrowser(User.current().data.syncCalendarLink)
    }

    companion object {
        @JvmField
        val SYNC_ALL_EVENTS = EventSyncAction()
    }
}
