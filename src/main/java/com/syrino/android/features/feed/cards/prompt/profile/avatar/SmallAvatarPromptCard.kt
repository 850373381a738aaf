/*
 * Builds the small avatar prompt card, which has two views: the complete view once currentState is
 * FINAL and the incomplete view in every other state. Tapping the incomplete title runs
 * titleClickListener, which opens AvatarPromptFragment for this card's prompt through
 * launchPromptFragment.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

import android.view.ViewGroup


import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard.PromptState.Companion.FINAL
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class SmallAvatarPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet)
{
    private val titleClickListener = MNAction { launchPromptFragment(AvatarPromptFragment()) }

    /*
     * Required Overrides
     */

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =

        when (currentState) {

            // Only FINAL is matched, so TRANSITION and NONE both render the incomplete view; going
            // from TRANSITION (2) to FINAL (3) still slides with Gravity.RIGHT.
            FINAL -> ViewComponent(SmallCompletePromptView(parent.context))
                .also { it.wrappedView.populateFromPrompt(this) }

            else -> ViewComponent(SmallIncompletePromptView(parent.context))
                .also { it.wrappedView.populateFromPrompt(this) }
        }


    /*
     * Incomplete State
     */

    override val incompleteTitleClickListener: MNAction get() = 
        titleClickListener

}
