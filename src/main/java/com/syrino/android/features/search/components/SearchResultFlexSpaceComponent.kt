/*
 * Shows one flex space search result in the shared article row: the space's name as the main line
 * and its description when not blank, with both badges, the avatar, support text, image and play
 * button hidden or emptied. A click listener built from this component goes on the root view once
 * in onInitializeLayout, and onPopulateView sets every view again on each call.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.ui.events.ActionClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultFlexSpaceModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A space found by search. Laid out as an article row; tapping the row opens it.
 */
class SearchResultFlexSpaceComponent(
    model: SearchResultFlexSpaceModel
) : BaseComponent<SearchResultFlexSpaceComponent, SearchResultFlexSpaceModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener(ActionClickListener(this, 3))
    }

    override fun onPopulateView() {
        with(b) {
            resultTypeBadge.visible(false)
            spaceNameBadge.visible(false)
            body.text = HtmlUtil.stripHtml(model.flexSpace.name)
            // stripHtml removes markup before display; a blank or whitespace-only description
            // keeps the description view hidden.
            description.toggleVisibilityWithAction(model.flexSpace.description.isNotBlank()) { text = HtmlUtil.stripHtml(model.flexSpace.description) }
            attributionAvatar.visible(false)
            supportText.text = ""
            articleImage.visible(false)
            playButton.visible(false)
        }
    }

    /**
     * Nothing happens at render time; all view state comes from onPopulateView.
     */
    override fun onRenderLayout() {}
}
