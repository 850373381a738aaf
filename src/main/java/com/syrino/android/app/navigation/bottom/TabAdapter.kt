package com.syrino.android.app.navigation.bottom

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.BottomTabConfigurator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment
import com.syrino.android.ui.fragments.MBFragment

/**
 * MainFragment's five tabs (main, chat, search, notifications, profile): one container fragment
 * each in the view pager, and the bottom bar's tabs, which BottomTabConfigurator builds.
 */
class TabAdapter(
    private val fragment: MainFragment,
    private val viewPager: ViewPager2,
    tabLayout: TabLayout,
) : FragmentStateAdapter(fragment) {
    lateinit var mainTab: BottomNavigationTab
    lateinit var conversationsTab: BottomNavigationTab
    lateinit var searchTab: BottomNavigationTab
    lateinit var notificationTab: BottomNavigationTab
    lateinit var profileTab: BottomNavigationTab

    val tabs: List<BottomNavigationTab>
        get() = listOf(mainTab, conversationsTab, searchTab, notificationTab, profileTab)

    private val containers = HashMap<Int, ContainerFragment>()

    init {
        viewPager.adapter = this
        // Tabs change pages; pages are not swiped.
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = TAB_COUNT
        TabLayoutMediator(tabLayout, viewPager, false, false, BottomTabConfigurator(this)).attach()
    }

    override fun getItemCount() = TAB_COUNT

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MainContainerFragment()
        1 -> ChatContainerFragment()
        2 -> SearchContainerFragment()
        3 -> NotificationContainerFragment()
        else -> ProfileContainerFragment()
    }.also { containers[position] = it }

    /** The container of the selected tab, once it exists. */
    val currentContainerFragment: ContainerFragment?
        get() = containers[viewPager.currentItem]
            ?: fragment.childFragmentManager.findFragmentByTag("f${viewPager.currentItem}") as? ContainerFragment

    /**
     * Opens the fragment in the tab its navigation annotation names (the main tab when it has
     * none): at once when that tab is showing, else when its container next resumes.
     */
    fun showFragmentInTabs(child: MBFragment) {
        val tab = tabs.firstOrNull { child.hasAnnotation(it.navigationAnnotation) } ?: mainTab
        val position = tabs.indexOf(tab)
        val container = containers[position]
            ?: fragment.childFragmentManager.findFragmentByTag("f$position") as? ContainerFragment
        if (tab.isSelected && container != null && container.isResumed) {
            container.showFragment(child)
        } else {
            ContainerFragment.showFragmentWhenReady(child)
            tab.select()
        }
    }

    companion object {
        private const val TAB_COUNT = 5
    }
}
