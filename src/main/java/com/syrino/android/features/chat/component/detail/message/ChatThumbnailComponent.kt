/*
 * Shows a chat message's thumbnail image through a media attachment composite that the component
 * owns. onInitializeLayout attaches the composite to the preview layout's root, sets a grey
 * rectangle placeholder, and routes the composite's clicks to a dispatch consumer built from this
 * component and 1. onPopulateView then wraps the message's thumbnailUrl in asset data, builds an
 * image attachment from it, gives it to the composite's model and marks the model dirty. Both
 * hooks read the attachments field, which is declared after the binding.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import app.callbacks.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.data.json.AssetData
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Thumbnail component specialized to handle the rendering of chat messages
 */
class ChatThumbnailComponent(
    model: ChatMessageModel
) : BaseComponent<ChatThumbnailComponent, ChatMessageModel>(
    model
) {

    /**********************************************************************************************
     * View Binding
     *********************************************************************************************/

    private val viewBinding = AutoComponentViewBinding(this) { ComponentChatThumbnailBinding.bind(rootView) }

    private val binding: ComponentChatThumbnailBinding by viewBinding

    /**********************************************************************************************
     * Core Methods
     *********************************************************************************************/

    override fun getLayoutResource() = R.layout.component_chat_thumbnail

    override fun onInitializeLayout(view: View) {
        // The composite is tied to the root of the included attachment preview layout reached
        // through the binding, not to this component's own root view.
        attachments.attachRootView(binding.attachmentPreviewLayout.root)
        // The placeholder is set on the model once, here, before any attachment is set in
        // onPopulateView.
        attachments.model.preloadPlaceholderDrawableRes = R.drawable.grey_3_rectangle
        // Clicks on the attachment go to a consumer built from this component and 1, where the
        // link and text components pass 0.
        attachments.model.setOnClickHandler(DispatchConsumer(this, 1))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // The apply block fills in assetUrl alone. Every other AssetData field keeps the value its
        // no-argument constructor gives it.
        val data = AssetData().apply {
            assetUrl = model.message.thumbnailUrl
        }

        val thumbnail = ImageAttachment.create(data)

        with(attachments.model) {
            setAttachment(thumbnail)
            // The model is marked dirty after the attachment is set, on every populate, even when
            // the thumbnail URL has not changed.
            markDirty()
        }
    }

    /**********************************************************************************************
     * Attachments Helpers
     *********************************************************************************************/

    private val attachments = MediaAttachmentComposite(MediaAttachmentModel())
}
