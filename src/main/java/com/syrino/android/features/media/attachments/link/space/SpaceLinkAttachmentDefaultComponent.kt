/*
 * The full-size space link component. It supplies its layout resource, makes the whole card open
 * the space when tapped, and fills the nested embedded view through SpaceLinkAttachmentBinder on
 * each populate.
 */
package com.syrino.android.features.media.attachments.link.space

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import ui.listeners.SecondaryActionClickListener
import jalvilio.SpaceLinkAttachmentBinder

class SpaceLinkAttachmentDefaultComponent(model: SpaceLinkAttachmentModel) :
    BaseComponent<SpaceLinkAttachmentDefaultComponent, SpaceLinkAttachmentModel>(model) {
    /**
     * The binding is built from rootView, so it is only read in the layout and populate callbacks.
     */
    private val viewBinding by AutoComponentViewBinding(this) { ComponentSpaceLinkAttachmentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_space_link_attachment
    override fun onRenderLayout() {}

    override fun onInitializeLayout(view: View) {
        // The lambda reads model at click time rather than when the listener is set up.
        viewBinding.root.setOnClickListener(SecondaryActionClickListener(MNAction { model.openSpace() }, 3))
    }

    override fun onPopulateView() {
        // Binds the nested embeddedLinkView rather than this component's root.
        SpaceLinkAttachmentBinder.bind(viewBinding.embeddedLinkView, model)
    }
}
