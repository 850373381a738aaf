/*
 * Shows either the small or the default space link component, chosen by model.isSmall each time
 * the view is populated.
 */
package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class SpaceLinkAttachmentComposite(model: SpaceLinkAttachmentModel) :
    BaseCompositeComponent<SpaceLinkAttachmentComposite, SpaceLinkAttachmentModel>(model) {
    /**
     * Both children are built once from the same model and are reused on every populate.
     */
    private val defaultComponent = SpaceLinkAttachmentDefaultComponent(model)
    private val smallComponent = SpaceLinkAttachmentSmallComponent(model)

    override fun onPopulateView() {
        // Clearing first keeps exactly one child attached, so a change to isSmall swaps the
        // layouts instead of stacking them.
        clearAllComponents()

        if (this.model.isSmall) {
            addComponent(smallComponent)
        } else {
            addComponent(defaultComponent)
        }
    }

    override fun onSetupComponents() {}
    override fun onRenderLayout() {}
}
