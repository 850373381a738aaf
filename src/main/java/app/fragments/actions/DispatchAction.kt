/*
 * Wraps an MNAction and, depending on method, does some work before invoking it. Index 0 refreshes
 * the main activity's drawer, index 1 marks every cached notification read and sets the unread
 * count to zero, and any other index logs an edit-comment message.
 */
package app.fragments.actions

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.notifications.NotificationManager
import java.io.Serializable
import timber.log.Timber

// `method` selects which of the merged callback bodies runs.
class DispatchAction(val self: MNAction, val method: Int) : MNAction, Serializable {
    override fun run() {
        when (method) {
            0 -> ActionDispatcher.run(this)
            1 -> ActionDispatcher.run(this)
            else -> ActionDispatcher.run(this)
        }
    }

    override fun runThrows() {
        when (method) {
            0 -> {
                val r = self
                MBApplication.getMainActivity().refreshDrawer()
                // Index 0 calls run directly, while the other branches invoke the wrapped action
                // through MNCallback.safeInvoke.
                r.run()
            }
            1 -> {
                val r = self
                Timber.d("Successfully Marked All Notifications as Read")
                // Both the count and every notification's flag are updated before the wrapped
                // action runs.
                NotificationManager.unreadCount = 0
                for (notification in NotificationManager.notifications) {
                    notification.isRead = true
                }
                MNCallback.safeInvoke(r)
            }
            else -> {
                val r = self
                Timber.d("Edit Comment Selected...")
                MNCallback.safeInvoke(r)
            }
        }
    }
}
