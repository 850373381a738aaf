/*
 * Renders the compact plan link attachment, the counterpart chosen when model.isSmall is true.
 * Root clicks call model.openLink, and each populate hands the whole model to the embedded small
 * view.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PlanLinkAttachmentSmallComponent(model: PlanLinkAttachmentModel)
    : BaseComponent<PlanLinkAttachmentSmallComponent, PlanLinkAttachmentModel>(model) {

    /**
     * The delegate binds to rootView, which is inflated from getLayoutResource.
     */
    private val b by AutoComponentViewBinding(this) { ComponentPlanLinkSmallAttachmentBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        // The whole root is the click target and forwards to the model's openLink.
        b.root.setOnClickListener { model.openLink() }
    }

    override fun onPopulateView() {
        // All field mapping happens inside setWithPlanLinkAttachment. This component only supplies
        // the model.
        b.embeddedLinkSmallView.setWithPlanLinkAttachment(model)
    }

    override fun onRenderLayout() {

    }

    override fun getLayoutResource(): Int {
        return R.layout.component_plan_link_small_attachment
    }
}
