package com.syrino.android.features.detail.comments.components

import android.graphics.Color
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a CommentReplyModel; a tap goes to the model's click handler.
 */
class CommentReplyComponent(model: CommentReplyModel) : BaseComponent<CommentReplyComponent, CommentReplyModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentCommentReplyBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_comment_reply

    override fun onInitializeLayout(rootView: View) {
        attachViewClickListener(rootView)
    }

    override fun onRenderLayout() {
        // Under a thread the row is indented like the replies.
        binding.root.setMarginsRes(if (model.depth > 0) R.dimen.pixel_58dp else R.dimen.pixel_16dp, null, R.dimen.pixel_16dp, null)
        // Style 1 and 2 sit on a dark or coloured card: light text; else grey.
        binding.promptText.setTextColor(if (model.style == 0) Color.rgb(0x77, 0x77, 0x77) else Color.WHITE)
    }

    override fun onPopulateView() {
        binding.avatarImage.load(model.avatarUrl)
        binding.promptText.text = model.text.get(rootView.context)
    }
}
