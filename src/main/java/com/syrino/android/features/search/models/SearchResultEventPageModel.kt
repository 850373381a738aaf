package com.syrino.android.features.search.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * An event's page (the post that describes an event) found by search, laid out as an article row.
 * Tapping it opens the post.
 */
class SearchResultEventPageModel(var postData: PostData) : BaseComponentModel<SearchResultEventPageModel>(), SearchResultDispatcher
{
    object RootViewClicked

    /** The kind badge shows the post's first tag. */
    val name: String
        get() = postData.tags.firstOrNull()?.name.orEmpty()

    val isTypeBadgeVisible: Boolean
        get() = name.isNotBlank()

    val spaceName: MNString
        get() = postData.spaceTag.name

    val isSpaceNameVisible: Boolean
        get() = postData.spaceTag.name.isNotBlank() && !postData.spaceTag.isNetworkType

    val rightBorderColor: MNColor
        get() = postData.spaceTag.theme.headerColor

    val title: String
        get() = HtmlUtil.stripHtml(postData.title)

    val bodyText: String
        get() = HtmlUtil.stripHtml(postData.text)

    val isDescriptionVisible: Boolean
        get() = bodyText.isNotBlank()

    val avatarURL: String
        get() = postData.creator.avatarUrl

    val supportText: String
        get() = HtmlUtil.stripHtml(postData.creator.fullName)

    /** The main image wins; the embedded link's image is used only when the post has none. */
    val articleImageUrl: String
        get() = postData.mainImageUrl.ifBlank { postData.embeddedLink.imageUrl }

    val isArticleImageVisible: Boolean
        get() = articleImageUrl.isNotBlank()

    val isPlayButtonVisible: Boolean
        get() = postData.isVideo || postData.embeddedLink.isVideo()

    override fun dispatch(action: Any)
    {
        if (action == RootViewClicked)
        {
            ContentController.selectCard(PostCard.create(postData)).withSpinner(true).go()
        }
    }
}
