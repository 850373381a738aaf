/*
 * Picks which plan link view to show by adding either the small or the default child component,
 * based on model.isSmall. The choice is made again on each populate.
 */
package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class PlanLinkAttachmentComposite(model: PlanLinkAttachmentModel) : BaseCompositeComponent<PlanLinkAttachmentComposite, PlanLinkAttachmentModel>(model) {
    private val defaultComponent = PlanLinkAttachmentDefaultComponent(model)
    private val smallComponent = PlanLinkAttachmentSmallComponent(model)

    override fun onPopulateView() {
        // Clearing first keeps exactly one child. Without it, repeated populates would stack both
        // components.
        clearAllComponents()
        if (model.isSmall) {
            addComponent(smallComponent)
        } else {
            addComponent(defaultComponent)
        }
    }

    override fun onRenderLayout() {

    }

    override fun onSetupComponents() {

    }
}
