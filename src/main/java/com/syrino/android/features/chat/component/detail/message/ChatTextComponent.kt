/*
 * Shows a chat message's HTML text, applies the model's shadow flag, and turns the text white when
 * the shadow is on. Populating also installs a link-click listener built from this component and
 * 0. Rendering adds a long-click listener on the whole view. As a result, taps on links inside the
 * text and long presses on the view are handled by two different listener types.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import androidx.core.content.ContextCompat
import app.listeners5.DispatchBiConsumer
import app.listeners5.TextLongClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Text component specialized to handle the rendering of chat messages
 */
class ChatTextComponent(
    model: ChatMessageModel
) : BaseComponent<ChatTextComponent, ChatMessageModel>(
    model
) {

    /**********************************************************************************************
     * View Binding
     *********************************************************************************************/

    private val viewBinding = AutoComponentViewBinding(this) { ComponentChatTextBinding.bind(rootView) }

    /**
     * The binding is public, as in the emoji component, which binds this same binding class to its
     * own layout.
     */
    val binding: ComponentChatTextBinding by viewBinding

    /**********************************************************************************************
     * Core Methods
     *********************************************************************************************/

    override fun getLayoutResource() = R.layout.component_chat_text

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        binding.messageText.setTextAsHtml(model.message.htmlText)
        // The shadow is set before the colour, and both follow the HTML text, so every populate
        // reapplies them to the new message.
        binding.messageText.toggleTextShadow(model.hasShadow)
        // A shadowed line stands over the live video (the broadcast's chat): it is drawn white there.
        if (model.hasShadow) binding.messageText.setTextColor(ContextCompat.getColor(viewContext, R.color.white))
        // The link-click listener is set again on every populate, beside the text it acts on. The
        // long-click listener is set in onRenderLayout instead.
        binding.messageText.setOnLinkClickedListener(DispatchBiConsumer(this, 0))
    }

    override fun onRenderLayout() {
        binding.messageText.setOnLongClickListener(TextLongClickListener(this))
    }
}
