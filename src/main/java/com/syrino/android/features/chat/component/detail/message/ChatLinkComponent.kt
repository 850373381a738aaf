/*
 * Shows a chat message of type link as the bare link string in one view, with the model's shadow
 * flag applied to it. Populating sets the text and the shadow. Rendering attaches a click listener
 * built from this component and the value 0, so a tap on the link goes through that dispatch
 * listener and not straight to a browser.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import app.listeners5.DispatchClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Link component specialized to handle the rendering of chat messages of type link
 */
class ChatLinkComponent(
    model: ChatMessageModel
) : BaseComponent<ChatLinkComponent, ChatMessageModel>(
    model
) {

    /**********************************************************************************************
     * View Binding
     *********************************************************************************************/

    private val viewBinding = AutoComponentViewBinding(this) { ComponentChatLinkBinding.bind(rootView) }

    private val binding: ComponentChatLinkBinding by viewBinding

    /**********************************************************************************************
     * Core Methods
     *********************************************************************************************/

    override fun getLayoutResource() = R.layout.component_chat_link

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        // Assigned as plain text, whereas the text and emoji components pass the message's
        // htmlText through setTextAsHtml.
        binding.messageLink.text = model.message.link
        binding.messageLink.toggleTextShadow(model.hasShadow)
    }

    override fun onRenderLayout() {
        // This component reacts to a plain click, whereas the text and emoji components attach
        // long-click listeners in this hook.
        binding.messageLink.setOnClickListener(DispatchClickListener(this, 0))
    }
}
