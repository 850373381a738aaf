/*
 * Wraps a ViewPager2 as a component that takes its adapter and swipe setting from a
 * ViewPagerModel, attaching the adapter with the view and clearing it on detach.
 */
package com.syrino.android.app.component.viewpager

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.syrino.android.R
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ViewPagerComponent(
    model: ViewPagerModel
) : BaseComponent<ViewPagerComponent, ViewPagerModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentViewPagerBinding.bind(rootView) }
    val viewPagerLayout: ViewPager2?
        get() = if (hasRootView()) binding.viewPager else null

    override fun getLayoutResource(): Int = R.layout.component_view_pager

    override fun onInitializeLayout(view: View) {

    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        binding.viewPager.adapter = model.adapter
    }

    override fun onComponentViewDetached() {
        // Cleared before the base detach runs so the pager no longer references the adapter while
        // its view is gone; the next attach sets it again from the model.
        binding.viewPager.adapter = null
        super.onComponentViewDetached()
    }

    override fun onPopulateView() {
        binding.viewPager.isUserInputEnabled = model.canSwipePages
        // A null model adapter leaves the pager's current adapter in place instead of clearing it.
        model.adapter?.let {
            binding.viewPager.adapter = it
        }
    }

    override fun onRenderLayout() {

    }

}
