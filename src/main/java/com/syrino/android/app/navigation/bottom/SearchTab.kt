/*
 * Gives the search tab its id, routing annotation and drawable; without iconUrl or indicatorStyle
 * overrides it keeps the base class's blank URL and NONE, so hasIconUrl stays false and no badge
 * shows.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.bottomtabs.views.BottomTabView

/** Search over the network. */
class SearchTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {
    override val tabId = R.id.search_tab
    override val navigationAnnotation = SearchNavigation::class.java
    override val iconDrawableResId = R.drawable.search_24
}
