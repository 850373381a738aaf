/*
 * Shows one member search result in the shared article row: the member's full name, the mini bio
 * when not blank, and the member's avatar, with both badges, support text, image and play button
 * hidden or emptied. A click listener built from this component is attached to the root view in
 * onInitializeLayout, and onPopulateView fills every view from model.memberData on each call.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.ui.events.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A member found by search. Laid out as an article row; tapping the row opens it.
 */
class SearchResultMemberComponent(
    model: SearchResultMemberModel
) : BaseComponent<SearchResultMemberComponent, SearchResultMemberModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener(ComponentClickListener(this, 5))
    }

    override fun onPopulateView() {
        with(b) {
            resultTypeBadge.visible(false)
            spaceNameBadge.visible(false)
            body.text = HtmlUtil.stripHtml(model.memberData.fullName)
            // Name and bio pass through stripHtml first; a bio of only whitespace counts as blank,
            // so the description stays hidden.
            description.toggleVisibilityWithAction(model.memberData.miniBio.isNotBlank()) { text = HtmlUtil.stripHtml(model.memberData.miniBio) }
            attributionAvatar.setAvatarUrl(model.memberData.avatarUrl)
            supportText.text = ""
            articleImage.visible(false)
            playButton.visible(false)
        }
    }

    override fun onRenderLayout() {}
}
