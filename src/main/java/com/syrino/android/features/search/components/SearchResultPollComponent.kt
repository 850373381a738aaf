/*
 * Shows one poll search result in the shared article row, filled from model.pollData and
 * model.tagTypeData on each onPopulateView call; a click listener built from this component is set
 * on the root view once, in onInitializeLayout.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.bindings.ActionClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A poll found by search. Laid out as an article row; tapping the row opens it.
 */
class SearchResultPollComponent(
    model: SearchResultPollModel
) : BaseComponent<SearchResultPollComponent, SearchResultPollModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener(ActionClickListener(this, 2))
    }

    override fun onPopulateView() {
        with(b) {
            val post = model.pollData
            resultTypeBadge.toggleVisibilityWithAction(model.tagTypeData.name.isNotBlank()) { setTitle(model.tagTypeData.name) }
            // The space badge shows only for a named space that is not the network type; its
            // border color is set on the next line even while the badge is hidden.
            spaceNameBadge.toggleVisibilityWithAction(post.spaceTag.name.isNotBlank() && !post.spaceTag.isNetworkType) {
                setTitle(post.spaceTag.name.get(this@SearchResultPollComponent))
            }
            spaceNameBadge.setRightBorderColor(post.spaceTag.theme.headerColor)
            // A blank title moves the text into the body and hides the description, so the text
            // never appears twice: title "" and text "Pick one" gives body "Pick one" and no
            // description.
            body.text = HtmlUtil.stripHtml(post.title.ifBlank { post.text })
            description.toggleVisibilityWithAction(post.title.isNotBlank() && post.text.isNotBlank()) { text = HtmlUtil.stripHtml(post.text) }
            attributionAvatar.setAvatarUrl(post.creator.avatarUrl)
            supportText.text = HtmlUtil.stripHtml(post.creator.fullName)
            // The main image wins and the embedded link's image is the fallback; with both blank
            // the image view is hidden and nothing is loaded.
            val imageUrl = post.mainImageUrl.ifBlank { post.embeddedLink.imageUrl }
            articleImage.toggleVisibilityWithAction(imageUrl.isNotBlank()) { load(imageUrl) }
            playButton.visible(post.isVideo || post.embeddedLink.isVideo())
        }
    }

    override fun onRenderLayout() {}
}
