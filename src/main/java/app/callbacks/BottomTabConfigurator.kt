/*
 * TabLayoutMediator calls onConfigureTab for each tab position. Each call builds a tab wrapper,
 * stores it on the TabAdapter target and installs its view on the tab.
 */
package app.callbacks

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.ChatTab
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.NotificationsTab
import com.syrino.android.app.navigation.bottom.ProfileTab
import com.syrino.android.app.navigation.bottom.SearchTab
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.features.bottomtabs.views.BottomTabView
import org.apache.commons.lang3.function.FailableDoublePredicate

/**
 * Configures bottom tabs for a [TabAdapter] target, and negates the result when the target is a
 * [FailableDoublePredicate].
 */
class BottomTabConfigurator(
    private val target: Any
) : TabLayoutMediator.TabConfigurationStrategy, FailableDoublePredicate<Throwable> {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val adapter = target as TabAdapter
        // Positions 0 to 4 become main, chat, search, notifications and profile, in that order.
        // Each one wraps a new BottomTabView built from the tab view's context and is kept in the
        // matching adapter field, so position 2, for example, sets adapter.searchTab.
        val bottomTab: BottomNavigationTab? = when (position) {
            0 -> MainTab(tab, BottomTabView(tab.view.context)).also {
                adapter.mainTab = it
            }
            1 -> ChatTab(tab, BottomTabView(tab.view.context)).also {
                adapter.conversationsTab = it
            }
            2 -> SearchTab(tab, BottomTabView(tab.view.context)).also {
                adapter.searchTab = it
            }
            3 -> NotificationsTab(tab, BottomTabView(tab.view.context)).also {
                adapter.notificationTab = it
            }
            4 -> ProfileTab(tab, BottomTabView(tab.view.context)).also {
                adapter.profileTab = it
            }
            else -> null
        }

        // Any other position gives null and leaves both the tab and the adapter unchanged.
        if (bottomTab != null) {
            // The tag holds the wrapper, so code that holds the Tab can get the wrapper back.
            tab.id = bottomTab.tabId
            tab.tag = bottomTab
            tab.customView = bottomTab.bottomTabView
        }
    }

    /**
     * The target must also be a FailableDoublePredicate, or this cast throws. If the target's test
     * returns true for 2.5, this returns false.
     */
    override fun test(value: Double): Boolean {
        return !(target as FailableDoublePredicate<*>).test(value)
    }
}
