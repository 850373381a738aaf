package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * An image in a rounded box; a video shows a play icon over its image.
 */
class ImageBoxModel : BaseComponentModel<ImageBoxModel>()
{
    var imageUrl: String = ""
        private set

    private var video = false

    fun setImageUrl(imageUrl: String): ImageBoxModel = apply { this.imageUrl = imageUrl; markDirty() }

    fun setIsVideo(isVideo: Boolean): ImageBoxModel = apply { video = isVideo; markDirty() }

    fun hasImage(): Boolean = imageUrl.isNotBlank()

    fun isVideo(): Boolean = video
}
