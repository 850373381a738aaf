/*
 * Shows an ExternalLinkAttachmentModel in the small external-link layout. getLayoutResource names
 * the layout, the binding attaches to the root view built from it, onInitializeLayout wires the
 * click, and onPopulateView hands the whole model to the embedded link view, which does the field
 * mapping. onRenderLayout has nothing to do here.
 */
package com.syrino.android.features.media.attachments.link.external

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Small external-link attachment as a component. A tap anywhere on its root goes to the model's openLink.
 */
class ExternalLinkAttachmentSmallComponent(model: ExternalLinkAttachmentModel) :
    BaseComponent<ExternalLinkAttachmentSmallComponent, ExternalLinkAttachmentModel>(model) {

    /**
     * The binding binds to rootView rather than inflating, so the layout named by
     * getLayoutResource must contain the embeddedLinkView child.
     */
    private val binding by AutoComponentViewBinding(this) {
        ComponentExternalLinkSmallAttachmentBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_external_link_small_attachment

    override fun onRenderLayout() {}

    override fun onInitializeLayout(view: View) {
        val onTap = { model.openLink() }
        binding.root.setOnClickListener { onTap() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithExternalLinkAttachment(model)
    }
}
