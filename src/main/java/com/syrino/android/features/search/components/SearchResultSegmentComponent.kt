/*
 * Shows one segment search result in the shared article row, with the segment's title as the main
 * line and every other view hidden or emptied. onInitializeLayout sets a click listener built from
 * this component on the root view once, and onPopulateView sets each view again from
 * model.segmentData on every call.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.clicklisteners.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A segment of members found by search. Laid out as an article row; tapping the row opens it.
 */
class SearchResultSegmentComponent(
    model: SearchResultSegmentModel
) : BaseComponent<SearchResultSegmentComponent, SearchResultSegmentModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener(ComponentClickListener(this, 2))
    }

    override fun onPopulateView() {
        with(b) {
            resultTypeBadge.visible(false)
            spaceNameBadge.visible(false)
            // stripHtml removes markup from the title before it is shown.
            body.text = HtmlUtil.stripHtml(model.segmentData.title)
            description.toggleVisibilityWithAction("".isNotBlank()) { text = HtmlUtil.stripHtml("") }
            attributionAvatar.visible(false)
            supportText.text = ""
            articleImage.visible(false)
            playButton.visible(false)
        }
    }

    /**
     * Nothing is done at render time; all of the row's state comes from onPopulateView.
     */
    override fun onRenderLayout() {}
}
