/*
 * Shows a chat message whose body is emoji, using the text message's view binding class over its
 * own emoji layout. When the view is populated, the message's HTML text and the model's shadow
 * flag are applied to the messageText view. When the layout is rendered, a long-click listener
 * built around this component is attached to that same view.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import app.listeners5.EmojiLongClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Emoji component specialized to handle the rendering of chat messages
 */
class ChatEmojiComponent(
    model: ChatMessageModel
) : BaseComponent<ChatEmojiComponent, ChatMessageModel>(
    model
) {

    /**********************************************************************************************
     * View Binding
     *********************************************************************************************/

    private val viewBinding = AutoComponentViewBinding(this) { ComponentChatTextBinding.bind(rootView) }

    /**
     * The emoji layout is bound with the text component's binding class, so component_chat_emoji
     * must contain views with the ids ComponentChatTextBinding expects, or binding fails. The
     * binding is public here, as in the text component, but private in the file, link and
     * thumbnail components.
     */
    val binding: ComponentChatTextBinding by viewBinding

    /**********************************************************************************************
     * Core Methods
     *********************************************************************************************/

    override fun getLayoutResource() = R.layout.component_chat_emoji

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        binding.messageText.setTextAsHtml(model.message.htmlText)
        binding.messageText.toggleTextShadow(model.hasShadow)
    }

    override fun onRenderLayout() {
        binding.messageText.setOnLongClickListener(EmojiLongClickListener(this))
    }
}
