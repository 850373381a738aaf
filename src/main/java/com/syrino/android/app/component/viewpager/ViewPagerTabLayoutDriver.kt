/*
 * Links a TabLayoutComponent to a ViewPagerComponent through a TabLayoutMediator and rebuilds that
 * link whenever either model reports dirty. populate() registers one shared dirty handler on both
 * models and then repopulates. repopulate() stops and logs if the tab layout, the pager or its
 * adapter is missing. Otherwise it moves the pager to the model's selected tab and replaces any
 * previous mediator with a newly attached one.
 */
package com.syrino.android.app.component.viewpager

import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.simpleName

import timber.log.Timber

/**
 * Helper class used to drive and facilitate data flow between a tablayout and viewpager
 */
class ViewPagerTabLayoutDriver(
    private val tabLayoutComponent: TabLayoutComponent,
    private val viewPagerComponent : ViewPagerComponent
) {
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * The same instance is passed to both remove and add, which lets populate() be called more
     * than once.
     */
    private val dirtyHandler: MNConsumer<Boolean> = MNConsumer { repopulate() }

    /**
     * The default strategy leaves each tab unconfigured. The strategy is read only when a mediator
     * is built, so set it before populate().
     */
    var tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy =
        TabLayoutMediator.TabConfigurationStrategy { _, _ -> }

    /** The setter form, as Kotlin callers write it (Java reaches the property's setter). */
    @JvmName("withTabConfigurationStrategy")
    fun setTabConfigurationStrategy(strategy: TabLayoutMediator.TabConfigurationStrategy) {
        tabConfigurationStrategy = strategy
    }

    fun repopulate() {
        val tabLayout = tabLayoutComponent.tabLayout
        if(tabLayout == null) {
            Timber.e("Can't repopulate ${this.simpleName()}, TabLayout is null!")
            return
        }

        val viewPager = viewPagerComponent.viewPagerLayout
        if(viewPager == null) {
            Timber.e("Can't repopulate ${this.simpleName()}, ViewPager is null!")
            return
        }

        if(viewPager.adapter == null) {
            Timber.e("Can't repopulate ${this.simpleName()}, ViewPager Adapter is null!")
            return
        }

        (tabLayoutComponent.model as TabLayoutModel)
            .selectedTabIndex
            .also { tabSelected ->
                viewPager.setCurrentItem(
                    tabSelected,
                    (viewPagerComponent.model as ViewPagerModel).smoothScroll
                )
            }

        // The old mediator is detached first so the tab layout is never driven by two mediators.
        // Passing true for autoRefresh makes the tabs follow adapter data changes.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            tabLayout,
            viewPager,
            true,
            (viewPagerComponent.model as ViewPagerModel).smoothScroll,
            tabConfigurationStrategy
        ).also { it.attach() }
    }

    fun populate() {
        (tabLayoutComponent.model as TabLayoutModel).removeOnDirtyHandler(dirtyHandler)
        (tabLayoutComponent.model as TabLayoutModel).addOnDirtyHandler(dirtyHandler)

        (viewPagerComponent.model as ViewPagerModel).removeOnDirtyHandler(dirtyHandler)
        (viewPagerComponent.model as ViewPagerModel).addOnDirtyHandler(dirtyHandler)

        repopulate()
    }
}
