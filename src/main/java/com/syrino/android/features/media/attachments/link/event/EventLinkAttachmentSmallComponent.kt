/*
 * Shows an event link attachment as a small card. The layout comes from getLayoutResource, the
 * click is wired once in onInitializeLayout, and onPopulateView then hands the whole model to the
 * embedded small view, which fills in its own fields.
 */
package com.syrino.android.features.media.attachments.link.event

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class EventLinkAttachmentSmallComponent(model: EventLinkAttachmentModel) :
    BaseComponent<EventLinkAttachmentSmallComponent, EventLinkAttachmentModel>(model) {
    private val binding by AutoComponentViewBinding(this) {
        ComponentEventLinkSmallAttachmentBinding.bind(rootView)
    }
    override fun getLayoutResource() = R.layout.component_event_link_small_attachment
    override fun onInitializeLayout(view: View) {
        // The whole card is the tap target, and taps go to the model's openLink rather than
        // to the embedded view.
        binding.root.setOnClickListener { model.openLink() }
    }
    
    override fun onPopulateView() {
        binding.embeddedLinkSmallView.setWithEventLinkAttachment(model)
    }

    /**
     * No per-render work is done here, because all content is set in onPopulateView.
     */
    override fun onRenderLayout() {}
}
