/*
 * Shows a chat message that carries a file, as a file prompt with the file's name, a click target
 * made from the message link, and an icon colour. All of this is set in onPopulateView, and the
 * initialize and render hooks are empty. Where the text-based components toggle a text shadow,
 * this component toggles elevation on the prompt instead.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.json.AssetData
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

/**
 * File component specialized to handle the rendering of chat messages
 */
class ChatFileComponent(
    model: ChatMessageModel
) : BaseComponent<ChatFileComponent, ChatMessageModel>(
    model
) {

    /**********************************************************************************************
     * View Binding
     *********************************************************************************************/

    private val viewBinding = AutoComponentViewBinding(this) { ComponentChatFileBinding.bind(rootView) }

    private val binding: ComponentChatFileBinding by viewBinding

    /**********************************************************************************************
     * Core Methods
     *********************************************************************************************/

    override fun getLayoutResource() = R.layout.component_chat_file

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        with(binding.filePrompt) {
            setFileName(model.message.fileName)
            // The prompt's default click gets asset data created for download from the message
            // link, not from the file name shown beside it.
            setDefaultClickListener(AssetData.createForDownload(model.message.link))
            setIconColor()
        }

        // hasShadow decides whether the prompt gets elevation. The size is passed as the resource
        // id R.dimen.pixel_1dp, not as a pixel value.
        ViewHelper.toggleElevation(model.hasShadow, R.dimen.pixel_1dp ,binding.filePrompt)
    }
}
