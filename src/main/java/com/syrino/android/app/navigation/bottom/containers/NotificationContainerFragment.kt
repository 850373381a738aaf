/*
 * Bottom-tab container for notifications; its NotificationNavigation annotation claims matching
 * queued fragments, and its stack opens on a NotificationFragment.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.notifications.screens.NotificationFragment

@NavigationType(value = NotificationNavigation::class)
class NotificationContainerFragment : ContainerFragment() {

    override val initialFragment = InitialFragment(NotificationFragment())
}
