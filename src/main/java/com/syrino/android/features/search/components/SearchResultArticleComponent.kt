/*
 * Fills one article row in the search results from the model's post and tag type data. It sets the
 * type and space badges, the HTML-stripped title, snippet and author name, the avatar, an optional
 * image and a play overlay. Optional pieces are shown or hidden by blank checks, and a row tap
 * goes to clickResult.
 */
package com.syrino.android.features.search.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.load
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultArticleComponent(
	model: SearchResultArticleModel
) : BaseComponent<SearchResultArticleComponent, SearchResultArticleModel>(model) {
	private val binding by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

	override fun getLayoutResource(): Int = R.layout.component_search_result_article

	override fun onInitializeLayout(view: View) {
		rootView.setOnClickListener { model.clickResult() }
	}

	override fun onRenderLayout() {}

	override fun onPopulateView() {
		val typeData = model.tagTypeData
		binding.resultTypeBadge.toggleVisibilityWithAction(!typeData.name.isBlank(), {
			setTitle(typeData.name)
		})

		val post = model.postData
		binding.resultTypeBadge.toggleVisibilityWithAction(!model.tagTypeData.name.isBlank(), { setTitle(model.tagTypeData.name) })
		// The space badge shows only for a non-blank space name whose tag is not of network type.
		// The badge's edge takes the space theme's header color.
		binding.spaceNameBadge.toggleVisibilityWithAction(post.spaceTag.name.isNotBlank() && !post.spaceTag.isNetworkType, { setTitle(post.spaceTag.name.get(this@SearchResultArticleComponent)) })
		binding.spaceNameBadge.setRightBorderColor(post.spaceTag.theme.headerColor)
		binding.body.text = HtmlUtil.stripHtml(post.title)
		binding.description.toggleVisibilityWithAction(!post.simpleText.isBlank(), { text = HtmlUtil.stripHtml(post.simpleText) })
		binding.attributionAvatar.setAvatarUrl(post.creator.avatarUrl)
		binding.supportText.text = HtmlUtil.stripHtml(post.creator.fullName)
		binding.articleImage.toggleVisibilityWithAction(
			!post.mainImageUrl.isBlank() || !post.embeddedLink.imageUrl.isBlank(),
			{
				load(
					post.mainImageUrl.ifBlank {
						post.embeddedLink.imageUrl
					}
				)
			}
		)
		// The play overlay shows when either the post itself or its embedded link is a video.
		binding.playButton.visible(post.isVideo || post.embeddedLink.isVideo())
	}
}
