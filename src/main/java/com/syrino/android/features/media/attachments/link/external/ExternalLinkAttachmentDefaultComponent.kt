/*
 * Shows an external link attachment as a default-sized card, where a tap anywhere on the card
 * opens the link through the model. Each populate pass fills the embedded view from the model,
 * then switches it between the image and link layouts based on the attachment type.
 */
package com.syrino.android.features.media.attachments.link.external

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalLinkAttachmentDefaultComponent(model: ExternalLinkAttachmentModel) :
    BaseComponent<ExternalLinkAttachmentDefaultComponent, ExternalLinkAttachmentModel>(model) {
    private val binding by AutoComponentViewBinding(this) {
        ComponentExternalLinkAttachmentBinding.bind(rootView)
    }
    override fun getLayoutResource() = R.layout.component_external_link_attachment
    override fun onInitializeLayout(view: View) {
        binding.root.setOnClickListener { model.openLink() }
    }
    
    override fun onPopulateView() {
        binding.embeddedLinkView.setWithExternalLinkAttachment(model)
        // One of the two setup calls runs on every populate. So a reused view that showed an image
        // gets its thumbnail height and text back when it next shows a link, and the reverse.
        // Video (type 1), link (type 0) and the empty default type 4 all take the link layout.
        if (model.externalLinkAttachment.isImage()) {
            binding.embeddedLinkView.setupImageView()
        } else {
            binding.embeddedLinkView.setupLinkView()
        }
    }

    override fun onRenderLayout() {}
}
