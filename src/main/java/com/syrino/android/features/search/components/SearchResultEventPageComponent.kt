/*
 * Renders an event page search result in the article result layout through
 * ComponentSearchResultArticleBinding, so it uses the same views as article results. The
 * visibility flags, texts and URLs all come already computed on SearchResultEventPageModel, and
 * onPopulateView only copies them into views. A click on the root view dispatches RootViewClicked
 * through safeDispatch.
 */
package com.syrino.android.features.search.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultEventPageComponent(
    model: SearchResultEventPageModel
) : BaseComponent<SearchResultEventPageComponent, SearchResultEventPageModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { this.safeDispatch(SearchResultEventPageModel.RootViewClicked) }
    }

    override fun onPopulateView() {
        with(b) {

            resultTypeBadge.toggleVisibilityWithAction(model.isTypeBadgeVisible) {
                setTitle(model.name)
            }

            spaceNameBadge.apply {
                toggleVisibilityWithAction(model.isSpaceNameVisible) {
                    // The space name is resolved by calling get with this component before it
                    // becomes the badge title.
                    setTitle(model.spaceName.get(this@SearchResultEventPageComponent))
                }
                // Set outside the visibility toggle, so the border colour is applied even when the
                // space name badge is hidden.
                setRightBorderColor(model.rightBorderColor)
            }

            body.setText(model.title)
            // The description and the article image follow their own model flags, while the body,
            // avatar, support text and play button are set on every populate.
            description.toggleVisibilityWithAction(model.isDescriptionVisible) { setText(model.bodyText) }

            attributionAvatar.setAvatarUrl(model.avatarURL)
            supportText.setText(model.supportText)
            articleImage.toggleVisibilityWithAction(model.isArticleImageVisible) { load(model.articleImageUrl) }
            playButton.visible(model.isPlayButtonVisible)
        }
    }

    override fun onRenderLayout() {}
}
