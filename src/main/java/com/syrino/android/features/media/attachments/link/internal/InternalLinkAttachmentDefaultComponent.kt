/*
 * Shows an InternalLinkAttachmentModel in the full-size internal-link layout. The binding attaches
 * to the root view of the layout named by getLayoutResource. onInitializeLayout wires the click,
 * and onPopulateView passes the whole model to the embedded link view, which maps its fields.
 * onRenderLayout is empty.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Full-size internal-link attachment as a component. A tap anywhere on its root goes to the model's openLink.
 */
class InternalLinkAttachmentDefaultComponent(model: InternalLinkAttachmentModel) : BaseComponent<InternalLinkAttachmentDefaultComponent, InternalLinkAttachmentModel>(model) {
    /**
     * The binding binds rather than inflates, so the layout below must contain the
     * embeddedLinkView child.
     */
    private val binding by AutoComponentViewBinding(this) {
        ComponentInternalLinkAttachmentBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_internal_link_attachment

    override fun onRenderLayout() {}

    override fun onInitializeLayout(view: View) {
        val onTap = { model.openLink() }
        binding.root.setOnClickListener { onTap() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithInternalLinkAttachment(model)
    }
}
