/*
 * Builds the large avatar prompt card: it picks one of three large prompt views from the card's
 * currentState and fills each from this card. It also supplies the icon and actions that those
 * views read for the incomplete state. The primary action opens AvatarPromptFragment through
 * launchPromptFragment, whose completion callback marks the prompt completed and reports the new
 * state to stateChangeListener, so the container rebuilds with the complete view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

import android.view.ViewGroup


import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard.PromptState.Companion.FINAL
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard.PromptState.Companion.INITIAL
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard.PromptState.Companion.TRANSITION
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class LargeAvatarPromptCard(
    promptData: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(promptData, promptSet)
{
    private val iconResId               = R.drawable.camera_fill_24
    /**
     * Created once per card; tapping it hands this card's prompt to the avatar fragment, and on
     * completion the card reports FINAL.
     */
    private val primaryAction           = ActionWithTitle(R.string.add_a_photo, MNAction { launchPromptFragment(AvatarPromptFragment()) })
    private val secondaryAction         = ActionWithTitle(R.string.go_to_profile, MNAction { })


    /*
     * Required Overrides
     */

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
        when (currentState) {

            // The view is chosen from currentState; NONE, which an empty prompt yields, falls to
            // the else branch and also shows the incomplete view.
            INITIAL -> ViewComponent(LargeIncompletePromptView(parent.context))
                .also { it.wrappedView.populateFromPrompt(this) }

            // TRANSITION holds from goToTransitionState until clearTransitionState; since INITIAL
            // is 1 and TRANSITION is 2, entering it uses Slide(Gravity.RIGHT).
            TRANSITION -> ViewComponent(LargeTransitionPromptView(parent.context))
                .also { it.wrappedView.populateFromPrompt(this) }

            FINAL -> ViewComponent(LargeCompletePromptView(parent.context))
                .also { it.wrappedView.populateFromPrompt(this) }

            else -> ViewComponent(LargeIncompletePromptView(parent.context))
                .also { it.wrappedView.populateFromPrompt(this) }
        }


    /*
     * Incomplete State
     */

    override val incompleteIconResId: Int get() =
        iconResId

    override val incompletePrimaryAction: ActionWithTitle get() =
        primaryAction

    override val incompleteSecondaryAction: ActionWithTitle get() =
        secondaryAction

}
