package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.NotificationManager
import app.dispatch4.ConsumerBridge
import java.io.Serializable

/**
 * Consumer that invokes an [MNAction] callback. One callback also stores a
 * fetched notification list in [NotificationManager] before invoking it.
 * [kind] selects the callback.
 */
class ActionNotificationConsumer(
    @JvmField val action: MNAction,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> action.run()
            1 -> action.run()
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val items = (value as ListData<NotificationData>).items
                // With null items the stored notifications and count stay unchanged, but action is
                // still invoked.
                if (items != null) {
                    // Store the notifications and their unread count, then notify listeners
                    NotificationManager.notifications = items
                    // Counts unread items, e.g. 5 items with 2 read gives 3.
                    NotificationManager.unreadCount = items.count { !it.isRead }
                    NotificationManager.broadcastNotificationUpdate()
                }
                MNCallback.safeInvoke(action)
            }
            3 -> MNCallback.safeInvoke(action)
            else -> MNCallback.safeInvoke(action)
        }
    }

    override fun accept(value: Any) {
        ConsumerBridge.accept(this, value)
    }
}
