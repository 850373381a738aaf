/*
 * Pairs a target object with an integer selector in one serializable MNAction. runThrows picks one
 * of twelve bodies by action, and each body casts target to its own type. run passes the whole
 * instance to ActionDispatcher.dispatch. Only the branch code fixes which type goes with which
 * selector, so a mismatched target fails at its cast. Values outside 0 to 10 reach the final
 * branch, which treats target as a PostCard.
 */
package app.actions

import androidx.transition.Fade
import androidx.transition.TransitionManager

import app.billing.MultiConsumer
import app.callbacks6.MultiAction
import app.feature.helpers.MultiAction as HelperAction
import app.dispatch4.ActionDispatcher

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.ShareLocationFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R

import java.io.Serializable

import timber.log.Timber

/**
 * Serializing an instance succeeds only if the object held in target is serializable too.
 */
class UiAction : MNAction, Serializable {
    // Index of the callback body that runThrows executes on target.
    @JvmField
    val action: Int
    /**
     * Typed Any? so one field can hold fragments, components, models, a LiveSpace or another
     * MNAction; each branch casts it.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, id: Int) : super() {
        this.action = id
        this.target = target
    }

    /**
     * Compares action against 0 through 10 in order. Results are side effects only; nothing is
     * returned.
     */
    public override fun runThrows() {
        if (action == 0) {
            (target as BaseConversationDetailFragment?)!!.onNewMessage()
        } else if (action == 1) {
            (target as ComposerBarComponent).removeAttachment()
            ((target as ComposerBarComponent).model as ComposerBarModel).signalOnAttachImageClick(
                MultiConsumer(
                    target as ComposerBarComponent,
                    2
                )
            )
        } else if (action == 2) {
            (target as SmallSegmentPromptCard?)!!.launchPromptFragment(SearchSegmentFragment())
        } else if (action == 3) {
            (target as BaseFeedFragment?)!!.onAfterDynamicAdd()
        } else if (action == 4) {
            (target as PostFragment?)!!.currentDraft.restoreOriginalTags()
            (target as PostFragment?)!!.onSetupTitle()
            // Closes the loading dialog only after the draft's original tags are restored and the
            // title is set up again.
            LoadingDialog.close()
        } else if (action == 5) {
            // Here target is a LiveSpace rather than a UI object; the dialog comes from
            // createForCaster and is shown at once.
            LiveBroadcastDialog.createForCaster((target as LiveSpace?)!!).show()
        } else if (action == 6) {
            Timber.d("Updated User Location. Continuing Onboarding.")
            (target as ShareLocationFragmentModel?)!!.goForward()
        } else if (action == 7) {
            // Only while onboarding is active does selector 7 open the lite plan-about screen for
            // the driver's bundleData; otherwise it does nothing.
            if (Onboarding.isActive()) {
                Timber.d("Plan Name Clicked")
                FragmentNavigator.showFragment(
                    ExternalPlanAboutFragment.createLite(
                        (target as PriceBreakdownDriver?)!!.bundleData
                    )
                )
            }
        } else if (action == 8) {
            (target as ButtonModel?)!!.markIdle()
        } else if (action == 9) {
            // The header is re-rendered before the model's state is read below.
            val component = target as CollapsibleContainerComponent<*, *>?
            component!!.reRenderHeader()

            val model = component.model as CollapsibleContainerModel
            // The expansion event is signalled only when an animation is pending.
            if (model.pendingExpandCollapseAnimation) {
                model.signalExpansionEvent()
            }

            // Started before the padding and visibility changes, so later changes under
            // expandedContainer are animated with a Fade.
            TransitionManager.beginDelayedTransition(component.binding.expandedContainer, Fade())

            // Example: an expanded model gives pixel_16dp top and bottom padding, and a collapsed
            // one gives pixel_0dp.
            val defaultSpacing = if (model.isExpanded) R.dimen.pixel_16dp else R.dimen.pixel_0dp
            component.getRootView().alterPaddingRes(top = defaultSpacing, bottom = defaultSpacing)

            // The expanded container's visibility follows isExpanded, matching the padding chosen
            // above.
            component.binding.expandedContainer.visible(model.isExpanded)
        } else if (action == 10) {
            (target as MNAction?)!!.run()
        } else {
            // Final branch, for 11 and any other value. It builds titles from the card's friendly
            // type names. Cancel does nothing via NO_OP, and continue runs a MultiAction on the
            // card with selector 5.
            val postCard = target as PostCard?
            SmallDialog.SmallDialogBuilder()
                .withTitle(
                    MNString.fromStringRes(
                        R.string.move_post_template,
                        postCard!!.postTypeFriendly
                    )
                )
                .withSubtitle(
                    MNString.fromStringRes(
                        R.string.select_space_to_move_post_template,
                        postCard.postTypePluralFriendly
                    )
                )
                .withGutters(
                    ActionWithTitle(
                        R.string.cancel,
                        HelperAction.NO_OP
                    ),
                    ActionWithTitle(
                        R.string.continue_text,
                        MultiAction(postCard, 5)
                    )
                )
                .show()
        }
    }

    /**
     * Every branch makes the same call, so dispatch receives this regardless of action.
     */
    public override fun run() {
        if (action == 0) {
            ActionDispatcher.dispatch(this)
        } else if (action == 1) {
            ActionDispatcher.dispatch(this)
        } else if (action == 2) {
            ActionDispatcher.dispatch(this)
        } else if (action == 3) {
            ActionDispatcher.dispatch(this)
        } else if (action == 4) {
            ActionDispatcher.dispatch(this)
        } else if (action == 5) {
            ActionDispatcher.dispatch(this)
        } else if (action == 6) {
            ActionDispatcher.dispatch(this)
        } else if (action == 7) {
            ActionDispatcher.dispatch(this)
        } else if (action == 8) {
            ActionDispatcher.dispatch(this)
        } else if (action == 9) {
            ActionDispatcher.dispatch(this)
        } else if (action == 10) {
            ActionDispatcher.dispatch(this)
        } else {
            ActionDispatcher.dispatch(this)
        }
    }
}
