/*
 * Wraps a Material TabLayout as a component styled from a TabLayoutModel. Initialization sets
 * fixed grey text colors, and rendering applies the model's tab mode, indicator color and ripple
 * color. The selection listener is added on attach and removed on detach, so tab events reach the
 * model only while a view is attached.
 */
package com.syrino.android.app.component.viewpager

import android.content.res.ColorStateList
import android.view.View

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class TabLayoutComponent(
    model: TabLayoutModel
) : BaseComponent<TabLayoutComponent, TabLayoutModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentTabLayoutBinding.bind(rootView) }
    /**
     * Null whenever the component has no root view, so callers such as the driver must check it
     * rather than reach the binding directly.
     */
    val tabLayout: TabLayout?
        get() = if (hasRootView()) binding.tabLayout else null

    // Keeps the model's selected index in sync and forwards tab events to the model's listener
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Uses the default markDirty of false, so a user tap records the position without
            // firing the model's dirty handlers and without causing a repopulate.
            model.setSelectedTab(tab.position)
            model.onTabSelectedListener?.onTabSelected(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            model.onTabSelectedListener?.onTabUnselected(tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            model.onTabSelectedListener?.onTabReselected(tab)
        }
    }

    override fun getLayoutResource(): Int = R.layout.component_tab_layout

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // Added here rather than in onInitializeLayout so each attach is paired with the removal
        // in onComponentViewDetached.
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun onComponentViewDetached() {
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        binding.tabLayout.setTabTextColors(MNColor.grey_4.get(binding.tabLayout),
                                            MNColor.grey_7.get(binding.tabLayout))
    }

    override fun onRenderLayout() {
        binding.tabLayout.tabMode = model.scrollMode
        binding.tabLayout.setSelectedTabIndicatorColor(model.selectTabIndicatorColor.get(this))
        binding.tabLayout.setUnboundedRipple(false)
        binding.tabLayout.setTabRippleColor(ColorStateList.valueOf(model.tabRippleColor[viewContext]))
    }

    override fun onPopulateView() {

    }

}
