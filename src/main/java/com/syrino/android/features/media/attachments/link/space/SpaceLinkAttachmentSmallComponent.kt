/*
 * The compact counterpart of the default space component. It uses the small layout, opens the
 * space through ClickHandler when the card is tapped, and fills embeddedLinkSmallView with the
 * same binder.
 */
package com.syrino.android.features.media.attachments.link.space

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import jalvilio.ClickHandler
import jalvilio.SpaceLinkAttachmentBinder

class SpaceLinkAttachmentSmallComponent (model: SpaceLinkAttachmentModel) :
    BaseComponent<SpaceLinkAttachmentSmallComponent, SpaceLinkAttachmentModel>(model) {

    /**
     * The binding is built from rootView, so it is only read after the layout exists, in the
     * callbacks below.
     */
    private val viewBinding by AutoComponentViewBinding(this) { ComponentSpaceLinkSmallAttachmentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_space_link_small_attachment
    override fun onRenderLayout() {}
    override fun onInitializeLayout(view: View) {
        // model is read when the click happens, not captured when the listener is set.
        viewBinding.root.setOnClickListener(ClickHandler(MNAction { model.openSpace() }, 0))
    }

    override fun onPopulateView() {
        // The target is the nested small view, not this component's root.
        SpaceLinkAttachmentBinder.bind(viewBinding.embeddedLinkSmallView, model)
    }
}
