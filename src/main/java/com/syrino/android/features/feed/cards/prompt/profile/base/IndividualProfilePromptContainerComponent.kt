/*
 * Hosts one prompt card and rebuilds its child whenever the card reports a state change.
 * onPopulateView registers refreshComponent as the card's listener and renders once; each refresh
 * swaps in the component for the current state, animated by how that state moved.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.paintBackground
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class IndividualProfilePromptContainerComponent(
    model: IndividualProfilePromptContainerModel
) : BaseCompositeComponent<IndividualProfilePromptContainerComponent, IndividualProfilePromptContainerModel>(model)
{
    private var lastState: Int = 0


    /*
     * Private methods
     */

    fun refreshComponent() {
        val currentState = model.card.currentState
        // Must run before lastState is overwritten: lastState 1 (INITIAL) with currentState 3
        // (FINAL) gives Slide(Gravity.RIGHT), and equal states give no animation. The first
        // refresh compares against 0 (NONE).
        val animationToUse = IndividualProfilePromptCard.PromptState.getAnimationForTransition(lastState, currentState)

        lastState = currentState

        this.clearAllComponents()

        val promptComponent = model.card.getComponentForCurrentState(rootView as ViewGroup)

        promptComponent.createView(inflater)
        addComponent(promptComponent, -1, animationToUse)
    }

    override fun onPopulateView() {
        // The listener is a single var, so populating another component with this card replaces
        // this refresh.
        model.card.stateChangeListener = MNConsumer { refreshComponent() }
        refreshComponent()
    }

    override fun onSetupComponents() {
        // add background/border
        rootView.setBackgroundResource(R.drawable.rounded_rectangle_3dp_fill)
        rootView.paintBackground(R.color.grey_2)
    }

    override fun onRenderLayout() {}
}
