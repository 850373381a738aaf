/*
 * Renders the search screen's initial-state header. Populate fills the main text and a localized
 * description naming the space. Render applies the text appearances, the container background and
 * the icon tint, each computed by the model's style from the model's theme. Content and styling
 * live in separate hooks, so either can change without touching the other.
 */
package com.syrino.android.features.search.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.ThemeData
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.features.search.styles.SearchInitialStateHeaderComponentStyle
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchInitialStateHeaderComponent(
	model: SearchInitialStateHeaderModel
) : BaseComponent<SearchInitialStateHeaderComponent, SearchInitialStateHeaderModel>(model) {
	private val binding by AutoComponentViewBinding(this) { ComponentSearchInitialStateHeaderBinding.bind(rootView) }

	override fun getLayoutResource(): Int = R.layout.component_search_initial_state_header

	override fun onInitializeLayout(view: View) { }

	override fun onPopulateView() {
		val model: SearchInitialStateHeaderModel = model
		binding.mainText.text = model.text
		// The model's space value is inserted into the in_space_name_template string resource,
		// resolved through this component.
		binding.descriptionText.text = ContextResolver.getString(this, R.string.in_space_name_template, model.space)
	}

	override fun onRenderLayout() {
		val style: SearchInitialStateHeaderComponentStyle = model.style
		val theme: ThemeData = model.themeContext

		binding.mainText.setTextAppearance(style.computeHeaderMainTextStyle(theme))
		binding.descriptionText.setTextAppearance(style.computeDescriptionTextStyle(theme))
		// The computed container color is not a plain int: it has to be resolved against
		// viewContext before it can be set as the background.
		binding.headerContainer.setBackgroundColor(style.computeHeaderContainerColor(theme).get(viewContext))
		binding.icon.paintColor(style.computeIconColor(theme))
	}
}
