/*
 * Drives the large feed card that asks the user to set a profile location, supplying its button
 * actions, texts and a pageable list of nearby members to the base card. Before completion, the
 * primary button either confirms a guessed location or goes through a location permission request,
 * and the secondary button opens the editor in every state. getComponentForState turns the base
 * card's currentState into a transition, complete or incomplete view. The complete subtitle reads
 * the same members model that the complete view pages through, so its text follows whether that
 * list is empty.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import android.view.ViewGroup
import app.actions.ResultConsumer
import app.consumers5.SwitchConsumer
import app.dispatch4.NavigationAction
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber

class LargeLocationPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : LargeIndividualPromptCard(prompt, promptSet)
{
    //region Actions
    override val incompletePrimaryAction: ActionWithTitle =
        if (User.current().hasGuessedLocation)
        {
            // This branch is chosen only once, when the card is constructed, because the property
            // is a val with an initializer; if hasGuessedLocation changes later, this card keeps
            // the button it started with.
            ActionWithTitle(R.string.yes_this_is_correct, this::onSaveInferredLocation)
        }
        else
        {
            // Without a guessed location, the primary button leads to the permission request in
            // switchEntirePromptSet instead of saving anything directly.
            ActionWithTitle(R.string.use_my_current_location, this::switchEntirePromptSet)
        }

    /**
     * The incomplete and complete secondary buttons share onEditLocation and differ only in their
     * label.
     */
    override val incompleteSecondaryAction = ActionWithTitle(R.string.keep_or_edit_location, this::onEditLocation)

    override val completeSecondaryAction = ActionWithTitle(R.string.change_location, this::onEditLocation)

    /**
     * Because this is a getter, each read wraps onLocationChanged in a new MNConsumer. The
     * consumer receives the action to run once the location has been saved.
     */
    override val transitionAction: MNConsumer<MNAction>
        get() = MNConsumer(this::onLocationChanged)
    //endregion

    //region Properties
    override val incompleteIconResId = R.drawable.location_fill

    override val completeTitle: MNString
        get() = MNString.fromStringRes(R.string.user_location_bold_template)

    /**
     * This is re-evaluated on each read, so the text follows the members model at that moment. An
     * empty source gives no_members_with_location, and a non-empty one gives
     * meet_members_same_location.
     */
    override val completeSubtitle: MNString
        get()
        {
            val textRes = if (completeSuggestedMembersModel.isSourceEmpty)
            {
                R.string.no_members_with_location
            }
            else
            {
                R.string.meet_members_same_location
            }

            return MNString.fromStringRes(textRes)
        }

    /**
     * Holds nearby members for the complete view and pages forward only: hasPrevious is false, and
     * fetchPrevious never requests anything.
     */
    override val completeSuggestedMembersModel: IndexablePageableModel<Avatar> = object : CompleteSuggestedMembersModel()
    {
        override val loadStrategy = 2
        override val hasPrevious = false
        override var hasNext = true

        override fun clear()
        {
            super.clear()
            // This is set after super.clear() so that a cleared model can always fetch again,
            // whatever the base clear does to hasNext.
            hasNext = true
        }

        override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
        {
            // Every call asks for the current user's nearby members with the same fixed arguments,
            // 1 and 20. Failures are forwarded to onError unchanged.
            NetworkPresenter.getNearbyMember(
            handler,
            User.current().id,
            1,
            20,
            onSuccess buildBy this,
            { error -> onError.accept(error) })
        }

        override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
        {
            // Only logs and then calls onSuccess with 0, so a caller waiting on the success
            // callback still gets one.
            Timber.e("Not Supported: Fetch Previous Invoked")
            onSuccess.accept(0)
        }
    }
    //endregion

    //region Handlers
    /** "Yes, this is correct": the guessed location is kept, and the card moves on to save it. */
    private fun onSaveInferredLocation() = goToTransitionState()

    /** "Use my current location": asks for the location permission, then reads the device's. */
    private fun switchEntirePromptSet() =
        DevicePermissionHandler.handlePermission(SwitchConsumer(this, 4), DevicePermissionHandler.Permission.LOCATION)

    /** "Keep or edit" / "Change location": the profile editor opens on the location. */
    private fun onEditLocation() = NavigationAction(this, 5).run()

    /** The transition: the location is saved to the profile, then [onComplete] runs. */
    private fun onLocationChanged(onComplete: MNAction) = ResultConsumer(this, 5).accept(onComplete)
    //endregion

    //region Overrides
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
    {
        // Chooses by currentState: 2 builds the transition view, 3 the complete view, and any
        // other value the incomplete view. Each view is attached to parent and filled from this
        // card before it is returned.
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
