/*
 * Drives the large feed card that asks the user about push notifications. Its primary button
 * accepts that notifications stay off: the prompt is dismissed through DismissPromptAction, and on
 * success the card moves to its transition state. There, transitionAction ignores the completion
 * action it is given and removes the whole prompt set instead. The secondary button runs the
 * shared profile navigation action, and getComponentForState maps currentState to the transition,
 * complete or incomplete view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import app.feed.actions2.DismissPromptAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import app.prompts.ProfileNavigationAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class LargeNotificationPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : LargeIndividualPromptCard(prompt, promptSet)
{
    //region Actions
    override val transitionAction: MNConsumer<MNAction> = MNConsumer { removePromptSet() }
    override val incompletePrimaryAction = ActionWithTitle(R.string.okay, this::onDeniedNotifications)
    /**
     * Uses the shared showProfileAction directly rather than a handler on this card.
     */
    override val incompleteSecondaryAction = ActionWithTitle(R.string.go_to_settings, ProfileNavigationAction.showProfileAction)
    //endregion

    //region Properties
    override val incompleteIconResId = R.drawable.notification_push_24
    /**
     * The title and subtitle are built once, with the card, and the same values are returned on
     * every read.
     */
    override val incompleteTitle = MNString.fromStringRes(R.string.notification_prompt)
    override val incompleteSubtitle = MNString.fromStringRes(R.string.notification_prompt_subtitle_template)
    //endregion

    //region Handlers
    /** "Okay" to notifications staying off: the prompt is dismissed on the server, then leaves. */
    private fun onDeniedNotifications() = DismissPromptAction(FragmentNavigator.getCurrentFragment(), prompt.id,
        MNAction {
            // The loading dialog is closed on both the success and the failure path, and on
            // success it is closed before the state change.
            LoadingDialog.close()
            goToTransitionState()
        },
        MNConsumer { error ->
            LoadingDialog.close()
            // A null error only closes the dialog, without showing anything.
            error?.let { DialogUtil.showError(it) }
        }).run()
    //endregion

    //region Overrides
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
    {
        // 2 gives the transition view, 3 the complete view, and anything else the incomplete one.
        return when (currentState)
        {
            2 ->
            {
                ViewComponent(LargeTransitionPromptView(parent.context))
                    .also { it.attach(parent).populateFromPrompt(this) }
            }
            3 ->
            {
                ViewComponent(LargeCompletePromptView(parent.context))
                    .also { it.attach(parent).populateFromPrompt(this) }
            }
            else ->
            {
                ViewComponent(LargeIncompletePromptView(parent.context))
                    .also { it.attach(parent).populateFromPrompt(this) }
            }
        }
    }
    //endregion
}
