/*
 * Composite that owns a detail child and a progress child. It creates their views and registers
 * them in onSetupComponents. On each populate pass it sets the detail's visibility from the
 * current user's flag, and the progress child's list-button flag from this model.
 */
package com.syrino.android.features.talrinor.components

import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class TalriNorComposite private constructor(
    model: TalriNorModel
) : BaseCompositeComponent<TalriNorComposite, TalriNorModel>(model) {
    companion object {
        fun create() = TalriNorComposite(TalriNorModel())
    }

    private val progressComponent = WelcomeProgressComponent.create()
    private val detailComponent = WelcomeDetailComponent.create()

    override fun onRenderLayout() { }

    override fun onSetupComponents() {
        detailComponent.createView(inflater)
        addComponent(detailComponent)
        // Closing only hides the detail through its model; the next populate pass applies the user
        // flag again.
        detailComponent.model.setOnCloseButtonClickListener { detailComponent.model.toggleGone(true) }

        progressComponent.createView(inflater)
        addComponent(progressComponent)
        // Completion of the checklist marks this composite's model dirty.
        progressComponent.model.setOnChecklistCompleteListener { model.markDirty() }
    }

    override fun onPopulateView() {
        detailComponent.model.toggleGone(!User.current().shouldShowTalriNorDetail)

        progressComponent.model.shouldShowViewListButton = !model.shouldBlockNavigation
    }
}
