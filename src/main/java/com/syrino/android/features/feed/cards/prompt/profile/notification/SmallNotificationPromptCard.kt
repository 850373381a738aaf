/*
 * Builds the small notification prompt card, where a tap on the title runs the shared profile
 * navigation action and the transition removes the whole prompt set. States 2 and 3 share the
 * complete view, so a card in transition already looks complete, and every other state shows the
 * incomplete view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import app.prompts.ProfileNavigationAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class SmallNotificationPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : SmallIndividualPromptCard(prompt, promptSet)
{
    //region Actions
    override val incompleteTitleClickListener: MNAction = MNAction { onClickNotification() }
    /**
     * The action passed in is never invoked, and removePromptSet runs in its place.
     */
    override val transitionAction: MNConsumer<MNAction> = MNConsumer { removePromptSet() }
    //endregion

    //region Properties
    override val incompleteTitleText = MNString.fromStringRes(R.string.notification_prompt)
    //endregion

    //region Handlers
    /** A tap on the title: the settings where notifications are turned on. */
    private fun onClickNotification() = ProfileNavigationAction.showProfileAction.run()
    //endregion

    //region Overrides
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
    {
        // Each view is attached to parent and filled from this card before it is returned.
        return when (currentState)
        {
            2, 3 ->
            {
                ViewComponent(SmallCompletePromptView(parent.context))
                    .also { it.attach(parent).populateFromPrompt(this) }
            }
            else ->
            {
                ViewComponent( SmallIncompletePromptView(parent.context))
                    .also { it.attach(parent).populateFromPrompt(this) }
            }
        }
    }
    //endregion
}
