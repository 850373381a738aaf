package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A preview card of an item (a notification, a checklist suggestion): an image, an HTML text, a
 * line of info such as the time, and a dot while the item is unread.
 */
class ItemPreviewCardModel : BaseComponentModel<ItemPreviewCardModel>() {
    var imageUrl: String = ""
        private set
    var contentHtmlText: String = ""
        private set
    var infoText: String = ""
        private set
    var showIndicator: Boolean = false
        private set

    fun setImageUrl(url: String?): ItemPreviewCardModel = apply { imageUrl = url ?: "" }

    fun setContentHtmlText(html: String?): ItemPreviewCardModel = apply { contentHtmlText = html ?: "" }

    fun setInfoText(text: String?): ItemPreviewCardModel = apply { infoText = text ?: "" }

    fun setShowIndicator(show: Boolean): ItemPreviewCardModel = apply { showIndicator = show }
}
