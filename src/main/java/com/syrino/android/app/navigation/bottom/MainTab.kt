/*
 * Gives the main tab its id, feed routing annotation and fallback drawable; the avatar URL and the
 * bullet are read from Network.current() on every access, so they follow a network switch once the
 * view is rerendered.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.views.BottomTabView

/** The network's own tab (its avatar); a bullet marks new activity in its feed. */
class MainTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {
    override val tabId = R.id.main_tab
    override val navigationAnnotation = FeedNavigation::class.java
    override val iconDrawableResId = R.drawable.feed_card_filled
    override val iconUrl: String get() = Network.current().lightAvatarUrl
    override val indicatorStyle: IndicatorStyle
        get() = Network.current().feedFeature.let {
            // Selecting the tab is enough to hide the bullet, even while new activity is still
            // flagged and not throttled.
            if (!isSelected && it.hasFeedNewActivity && !it.shouldNewActivityBeThrottled) IndicatorStyle.BULLET else IndicatorStyle.NONE
        }
}
