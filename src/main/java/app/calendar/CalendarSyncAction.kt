package app.calendar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.User
import java.io.Serializable

/**
 * "Sync my RSVPs" of the events sync dialog: opens the current user's calendar subscription link
 * for the events they answered, so the device's calendar app subscribes to it.
 */
class CalendarSyncAction private constructor() : MNAction, Serializable {
    override fun runThrows() {
        AppUtil.launchBrowser(User.current().data.syncMyCalendarLink)
    }

    companion object {
        @JvmField
        val SYNC_MY_RSVPS = CalendarSyncAction()
    }
}
