/*
 * Wraps a collection link attachment model as a component. Tapping anywhere on the root view opens
 * the model's deep link. Populating the view hands the whole model to the embedded link view,
 * which fills in the title and avatars and sets up the remove button.
 */
package com.syrino.android.features.media.attachments.link.collection

import android.view.View
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class CollectionLinkAttachmentComponent(model: CollectionLinkAttachmentModel) : BaseComponent<CollectionLinkAttachmentComponent, CollectionLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) {
        ComponentCollectionLinkAttachmentBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        // When deeplinkUrl is null the tap is ignored, so DeepLinkManager is never called.
        val onClick = {
            model.deeplinkUrl?.let {
                DeepLinkManager.handleLink(it)
            }
        }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithCollectionLinkAttachment(model)
    }

    override fun getLayoutResource(): Int =
        R.layout.component_collection_link_attachment

    override fun onRenderLayout() {}
}
