/*
 * Renders a comment search result. A click on the root view dispatches
 * SearchResultCommentModel.RootViewClicked through safeDispatch. onPopulateView copies the model's
 * tag and comment data into the views reached through b. The comment text and the author name pass
 * through HtmlUtil.stripHtml before display. A single image slot is filled from the comment's own
 * image URL, or else from its embedded link's, and the large avatar is toggled opposite to that
 * slot.
 */
package com.syrino.android.features.search.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultCommentComponent(
    model: SearchResultCommentModel
) : BaseComponent<SearchResultCommentComponent, SearchResultCommentModel>(model) {

    /**
     * Binds the layout's views from rootView, and every view that onPopulateView touches is
     * reached through b.
     */
    val b by AutoComponentViewBinding(this) { ComponentSearchResultCommentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_comment

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { this.safeDispatch(SearchResultCommentModel.RootViewClicked) }
    }

    override fun onPopulateView() {
        with(b) {
            val tagId = model.tagTypeData

            // A blank tag name such as "" or "  " turns the type badge off instead of setting an
            // empty title.
            resultTypeBadge.toggleVisibilityWithAction(!tagId.name.isBlank()) {
                setTitle(tagId.name)
            }
            // Always passed false with an empty action, so a comment result never requests a space
            // name.
            spaceNameBadge.toggleVisibilityWithAction(false) {
            }

            val commentId = model.commentData

            description.setText(HtmlUtil.stripHtml(commentId.text))
            attributionAvatar.setAvatarUrl(commentId.user.avatarUrl)
            supportText.setText(HtmlUtil.stripHtml(commentId.user.fullName))

            // Show the image when the comment or its embedded link has one
            val showCommentImageView = !commentId.imageUrl.isBlank() || !commentId.embeddedLink.imageUrl.isBlank()
            commentImage.toggleVisibilityWithAction(showCommentImageView) {
                val inlineImageUrl = commentId.imageUrl
                // The inline image wins: with imageUrl "a.jpg" and a link image "b.jpg", a.jpg
                // loads. Only a blank inline URL falls back to the embedded link's image.
                val imageUrl = if (inlineImageUrl.isBlank()) commentId.embeddedLink.imageUrl else inlineImageUrl
                load(imageUrl)
            }

            playButton.visible(commentId.embeddedLink.isVideo())

            // Driven by the inverse of showCommentImageView, so the image and the large avatar are
            // never requested together.
            largeAttributionAvatar.toggleVisibilityWithAction(!showCommentImageView) {
                setAvatarUrl(commentId.user.avatarUrl)
            }

        }
    }

    override fun onRenderLayout() {}
}
