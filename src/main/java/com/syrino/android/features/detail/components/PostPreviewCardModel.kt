package com.syrino.android.features.detail.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A preview of a post (a course lesson in its section): title, a line of its text, an image and
 * whether the image is a video's (a play button over it).
 */
class PostPreviewCardModel : BaseComponentModel<PostPreviewCardModel>() {

    private var postTitle: String = ""
    private var postContent: String = ""
    private var imageUrl: String = ""
    private var playButton: Boolean = false

    fun getPostTitle(): String = postTitle
    fun getPostContent(): String = postContent
    fun getImageUrl(): String = imageUrl

    fun hasPostContent(): Boolean = postContent.isNotBlank()
    fun hasImageUrl(): Boolean = imageUrl.isNotBlank()
    fun hasPlayButton(): Boolean = playButton

    fun setPostTitle(title: String?): PostPreviewCardModel = apply { postTitle = title ?: "" }
    fun setPostContent(content: String?): PostPreviewCardModel = apply { postContent = content ?: "" }
    fun setImageUrl(url: String?): PostPreviewCardModel = apply { imageUrl = url ?: "" }
    fun setHasPlayButton(hasPlayButton: Boolean): PostPreviewCardModel = apply { playButton = hasPlayButton }
}
