/*
 * Wraps an event link attachment model as a component. Tapping the root view runs the model's
 * action, and populating the view hands the model to the embedded event link view.
 */
package com.syrino.android.features.media.attachments.link.event

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class EventLinkAttachmentDefaultComponent(model: EventLinkAttachmentModel)
    : BaseComponent<EventLinkAttachmentDefaultComponent, EventLinkAttachmentModel>( model )
{
    private val binding by AutoComponentViewBinding(this) {
        ComponentEventLinkAttachmentBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        // The action is called on every tap of the root view, with no null check.
        val onClick = {
            model.action.invoke()
        }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithEventLinkAttachment(model)
    }

    override fun getLayoutResource(): Int {
        return R.layout.component_event_link_attachment
    }

    override fun onRenderLayout() {}
}
