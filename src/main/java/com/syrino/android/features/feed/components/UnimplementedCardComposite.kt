/*
 * Shows a placeholder for a card model that has no dedicated view. onSetupComponents must run
 * before onPopulateView, because it creates the lateinit component, labels it with model.cardModel
 * and inflates its view. Each populate then puts that single component into the container.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.UnimplementedComponent

class UnimplementedCardComposite
    : PostCardComposite<UnimplementedCardComposite, UnimplementedCardModel, PostCard>
{
    lateinit var component: UnimplementedComponent

    constructor(model: UnimplementedCardModel) : super(model)

    // region Component Hooks

    override fun onSetupComponents() {
        super.onSetupComponents()
        val inflater = rootView.layoutInflater
        createAndAddContainer()
        component = UnimplementedComponent.create("Unknown Card Model: " + model.cardModel)
        component.createView(inflater)
    }

    override fun onRenderLayout() {

    }

    public override fun onPopulateView() {
        // Clearing before adding keeps the placeholder as the container's only child across
        // repeated populates.
        containerComponent.clearChildren()
        containerComponent.addChild(component)
    }

    // endregion
}
