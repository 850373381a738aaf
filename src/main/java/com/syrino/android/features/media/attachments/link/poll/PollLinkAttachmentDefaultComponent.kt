/*
 * Default-size poll attachment component. It binds its layout through AutoComponentViewBinding and
 * calls model.launch() when the root is tapped. On populate it passes the model to the embedded
 * poll link view.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PollLinkAttachmentDefaultComponent(
    model: PollLinkAttachmentModel
) : BaseComponent<PollLinkAttachmentDefaultComponent, PollLinkAttachmentModel>(model) {

    private val viewBinding by AutoComponentViewBinding(this) {
        ComponentPollLinkAttachmentBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        viewBinding.root.setOnClickListener { model.launch() }
    }

    override fun onPopulateView() {
        viewBinding.embeddedLinkView.setWithPollLinkAttachment(model)
    }

    override fun getLayoutResource() = R.layout.component_poll_link_attachment

    override fun onRenderLayout() {
        //no op
    }
}
