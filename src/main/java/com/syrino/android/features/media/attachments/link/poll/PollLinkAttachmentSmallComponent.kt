/*
 * Small poll attachment component that mirrors the default one but inflates
 * component_poll_link_small_attachment. Tapping its root calls model.launch(), and populating
 * forwards the model to the embedded view's setWithPollLinkAttachment.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PollLinkAttachmentSmallComponent(
    model: PollLinkAttachmentModel
) : BaseComponent<PollLinkAttachmentSmallComponent, PollLinkAttachmentModel>(model) {

    private val viewBinding by AutoComponentViewBinding(this) {
        ComponentPollLinkSmallAttachmentBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        viewBinding.root.setOnClickListener { model.launch() }
    }

    override fun onPopulateView() {
        viewBinding.embeddedLinkView.setWithPollLinkAttachment(model)
    }

    /**
     * PollLinkAttachmentComposite adds this component, and so this layout, when model.isSmall is
     * true.
     */
    override fun getLayoutResource() = R.layout.component_poll_link_small_attachment

    override fun onRenderLayout() {
        //no op
    }
}
