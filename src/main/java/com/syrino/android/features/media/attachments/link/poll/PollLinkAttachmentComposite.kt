/*
 * Chooses between the small and default poll attachment components by model.isSmall. Both are
 * built up front over the same model, and one is added on each populate.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class PollLinkAttachmentComposite(
    model: PollLinkAttachmentModel
) : BaseCompositeComponent<PollLinkAttachmentComposite, PollLinkAttachmentModel>(model) {

    val defaultComponent = PollLinkAttachmentDefaultComponent(model)
    val smallComponent = PollLinkAttachmentSmallComponent(model)

    override fun onSetupComponents() {
        //no op
    }

    override fun onPopulateView() {
        // Earlier children are cleared before adding, so a repeated populate does not add a second
        // component.
        clearAllComponents()
        if (model.isSmall) addComponent(smallComponent)
        else addComponent(defaultComponent)
    }

    override fun onRenderLayout() {
        //no op
    }
}
