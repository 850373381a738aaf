/*
 * Shows one filter badge on the search screen. The badge's look comes from a BadgeModel built from
 * the model's title, and clicks go to the model, so the component holds no filter state of its
 * own.
 */
package com.syrino.android.features.search.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchBasicUnifiedFilterBinding
import com.syrino.android.features.search.models.SearchBasicUnifiedFilterModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchBasicUnifiedFilterComponent(
	model : SearchBasicUnifiedFilterModel
) : BaseComponent<SearchBasicUnifiedFilterComponent, SearchBasicUnifiedFilterModel>(model) {

	/**
	 * The lambda binds the generated view binding to rootView, so the binding is only usable once
	 * the layout has been inflated.
	 */
	private val binding by AutoComponentViewBinding(this) { ComponentSearchBasicUnifiedFilterBinding.bind(rootView) }

	override fun getLayoutResource(): Int = R.layout.component_search_basic_unified_filter
	override fun onInitializeLayout(view: View) {
		// The listener reads model when tapped, so clicks reach whichever model the component
		// holds at that moment.
		binding.basicFilterBadge.setOnClickListener { model.onBadgeClicked() }
	}

	override fun onRenderLayout() {
	}

	override fun onPopulateView() {
		binding.basicFilterBadge.setBadgeModel(BadgeModel.createBasicUnifiedFilter(model.title))
	}
}
