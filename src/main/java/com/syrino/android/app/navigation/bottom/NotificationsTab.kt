/*
 * Gives the notifications tab its id, routing annotation and icon, with a badge built from
 * NotificationManager.unreadCount on every read of indicatorStyle.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.notifications.NotificationManager

/** The notifications; the count is of unread ones. */
class NotificationsTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {
    override val tabId = R.id.notifications_tab
    override val navigationAnnotation = NotificationNavigation::class.java
    override val iconDrawableResId = R.drawable.notification_push_24
    /**
     * A count of 5 gives COUNT(5) with style 1; zero or a negative count gives NONE, so no badge
     * is drawn.
     */
    override val indicatorStyle: IndicatorStyle
        get() = NotificationManager.unreadCount.let { if (it > 0) IndicatorStyle.COUNT(it) else IndicatorStyle.NONE }
}
