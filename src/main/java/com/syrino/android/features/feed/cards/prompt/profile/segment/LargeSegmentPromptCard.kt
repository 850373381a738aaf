/*
 * Large segment prompt card: it asks the user to add a segment and, once the prompt is complete,
 * shows members who share the current user's segmentId. It feeds the base
 * LargeIndividualPromptCard its icon, titles, actions and a suggested-members model through
 * overridden properties. It then builds one of three views from currentState, each filled from
 * this card. The members model only pages forward, and whether it is empty decides which complete
 * subtitle appears.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import app.callbacks.ActionRunnable
import android.view.ViewGroup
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
import app.callbacks6.MultiStepConsumer
import app.callbacks6.ResultRouter2
import app.billing.DispatchAction
import app.actions.VariantConsumer
import app.navigation.actions.NavigationAction
import timber.log.Timber

class LargeSegmentPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard,
) : LargeIndividualPromptCard(prompt, promptSet) {
    private val segmentIconResId: Int = R.drawable.segment_24

    /**
     * Primary action of the incomplete view. It is built once per card, so its getter below
     * returns the same instance on every read.
     */
    private val addSegmentAction = ActionWithTitle(
        R.string.add_my_segment_template,
        DispatchAction(this, 3)
    )

    private val goToProfileAction = ActionWithTitle(
        R.string.go_to_profile,
        NavigationAction.profileShortcut
    )

    /**
     * Backs completeSuggestedMembersModel as a forward-only pageable list of member avatars.
     */
    private val suggestedMembersModel: IndexablePageableModel<Avatar> = object : SuggestedMembersModel() {
        // hasPrevious starts false, its setter is private and nothing here sets it, so the model
        // never reports an earlier page.
        override var hasPrevious: Boolean = false
            private set
        override val loadStrategy: Int = 2
        override var hasNext: Boolean = true

        // If this is called anyway, it logs an error and still reports success with 0, so the
        // caller's callback fires rather than never completing.
        override fun fetchPrevious(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            Timber.e("Not Supported: Fetch Previous Invoked")
            onSuccess.accept(0)
        }

        override fun fetchNext(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            // Each call queries members by the current user's segmentId. Results pass through
            // MultiStepConsumer with this model and onSuccess, and failures through ResultRouter2
            // wrapping onError.
            NetworkPresenter.getSpaceMembersByProfession(
                handler,
                User.current().segmentId,
                1,
                20,
                MultiStepConsumer(this, onSuccess),
                ResultRouter2(onError, 4)
            )
        }

        // After the base clear, hasNext goes back to true so the next load fetches again.
        override fun clear() {
            super.clear()
            hasNext = true
        }
    }

    private val changeSegmentAction = ActionWithTitle(
        R.string.change_segment_template,
        ActionRunnable(
            this,
            4
        )
    )

    override val incompleteIconResId: Int get() = segmentIconResId
    override val completeTitle get() = MNString.fromStringRes(R.string.user_segment_bold_template)
    /**
     * These overrides use get(), so each read is evaluated anew. The subtitle therefore follows
     * the members model and switches to the no-members string whenever isSourceEmpty is true.
     */
    override val completeSubtitle get() = MNString.fromStringRes(
        when {
            completeSuggestedMembersModel.isSourceEmpty -> R.string.no_members_with_segment_template
            else -> R.string.meet_members_same_segment_template
        }
    )

    override val incompletePrimaryAction get() = addSegmentAction

    override val incompleteSecondaryAction get() = goToProfileAction

    override val completeSuggestedMembersModel get() = suggestedMembersModel

    /**
     * A new VariantConsumer is built on every read, unlike the action fields above, which are
     * shared.
     */
    override val transitionAction: MNConsumer<MNAction> get() = VariantConsumer(this, 4)

    override val completeSecondaryAction get() = changeSegmentAction

    // State 2 shows the transition view, state 3 the complete view, anything else the incomplete view.
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
        when (currentState) {
            2 -> {
                // Each branch creates a fresh view, wraps it in ViewComponent and fills it from
                // this card before returning it.
                val component = ViewComponent(LargeTransitionPromptView(parent.context))
                component.wrappedView.populateFromPrompt(this)
                component
            }
            3 -> {
                val component = ViewComponent(LargeCompletePromptView(parent.context))
                component.wrappedView.populateFromPrompt(this)
                component
            }
            else -> {
                val component = ViewComponent(LargeIncompletePromptView(parent.context))
                component.wrappedView.populateFromPrompt(this)
                component
            }
        }
}
