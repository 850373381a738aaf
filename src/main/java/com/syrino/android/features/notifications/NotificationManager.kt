package com.syrino.android.features.notifications

import app.consumers.ActionNotificationConsumer
import app.fragments.actions.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import timber.log.Timber

/**
 * The signed-in user's notifications (the notifications tab): the fetched list, its unread count,
 * and the broadcast that tells the screens to update.
 */
object NotificationManager {

    @JvmStatic
    var notifications: List<NotificationData> = emptyList()

    @JvmStatic
    var unreadCount: Int = 0

    @JvmStatic
    fun fetch(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Fetching Notifications...")
        NetworkPresenter.getNotifications(handler, ActionNotificationConsumer(onSuccess, 2), onError)
    }

    @JvmStatic
    fun markAllAsRead(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.markAllNotificationsAsRead(handler, MNConsumer<Any?> { DispatchAction(onSuccess, 1).run() }, onError)
    }

    @JvmStatic
    fun clear() {
        notifications = emptyList()
        unreadCount = 0
    }

    @JvmStatic
    fun broadcastNotificationUpdate() {
        BroadcastUtil.sendLocalBroadcast("event:data:notification")
    }

    @JvmStatic
    fun hasNotifications(): Boolean = notifications.isNotEmpty()

    @JvmStatic
    fun hasUnreadNotifications(): Boolean = unreadCount > 0

    @JvmStatic
    fun notificationsCount(): Int = notifications.size

    /** The count the server gives with the user, before the list itself is fetched. */
    @JvmStatic
    fun forceSetUnreadNotificationsCount(count: Int) {
        unreadCount = count
    }

    /** A realtime notification replaces the one with its id, or comes first in the list. */
    @JvmStatic
    fun addOrUpdateNotification(notification: NotificationData) {
        val index = notifications.indexOfFirst { it.id == notification.id }
        notifications = if (index > -1) {
            notifications.toMutableList().also { it[index] = notification }
        } else {
            listOf(notification) + notifications
        }
        unreadCount = notifications.count { !it.isRead }
    }

    /** Opens what the tapped notification links to; the link marks it read on the server. */
    @JvmStatic
    fun handleNotificationClick(component: ItemPreviewCardComponent) {
        val data = component.model.dataTag as? NotificationData ?: return
        if (!data.isRead) {
            data.isRead = true
            unreadCount = notifications.count { !it.isRead }
            broadcastNotificationUpdate()
        }
        DeepLinkManager.handleLink(data.link, true)
    }

    @JvmStatic
    fun showNotificationSettings() {
        SettingsNotificationsFragment.create().show()
    }
}
