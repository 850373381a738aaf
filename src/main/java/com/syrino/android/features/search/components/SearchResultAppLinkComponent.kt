/*
 * Shows one app-link search result as a single row. The title from the model's app link data is
 * displayed with its HTML stripped, and the right arrow is tinted a fixed grey. A tap anywhere on
 * the row is passed to the model's clickResult.
 */
package com.syrino.android.features.search.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultAppLinkComponent(
	model: SearchResultAppLinkModel
) : BaseComponent<SearchResultAppLinkComponent, SearchResultAppLinkModel>(model) {
	private val binding by AutoComponentViewBinding(this) { ComponentSearchResultAppLinkBinding.bind(rootView) }

	override fun getLayoutResource(): Int = R.layout.component_search_result_app_link
	override fun onInitializeLayout(view: View) {
		// The whole row is the click target, not just the text.
		rootView.setOnClickListener { model.clickResult() }
	}

	override fun onPopulateView() {
		binding.body.text = HtmlUtil.stripHtml(model.appLinkData.title)
	}

	override fun onRenderLayout() {
		binding.rightArrow.paintColor(MNColor.grey_6)
	}
}
