/*
 * Shows a conversation tied to a flex space, found through the conversation id, and controls
 * whether the message composer accepts typing based on the current user's membership in that
 * space. refreshComposerAccess recomputes the composer's touch handler in two cases: once when
 * components are set up, and again whenever a join or leave event for the same space arrives on
 * the event bus while the view is at least STARTED. Resuming sends a visibility event with true on
 * the event bus. Pausing schedules a DispatchAction with a 500 ms delay before the base pause
 * runs.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.actions.FlexSpaceMembershipCheck
import app.billing.DispatchAction
import app.dispatch.MultiplexAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.models.User
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.midetec.api.FlexSpaceConversationVisibilityChangedEvent
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.presenters.utils.HackUtil
import kotlinx.coroutines.launch

@SingleInstanceNavigation
class FlexSpaceConversationDetailFragment : BaseConversationDetailFragment() {

    companion object {
        @JvmStatic
        fun create(conversation: Conversation): FlexSpaceConversationDetailFragment {
            val fragment = FlexSpaceConversationDetailFragment()
            // The instance is returned with no other setup; the conversation reaches it only as
            // the fragment argument stored under "conversation".
            HackUtil.attachFragmentArg(fragment, "conversation", conversation)
            return fragment
        }
    }

    /**
     * Looked up again on every access using conversation.id, so each read follows the fragment's
     * current conversation without caching.
     */
    val space: FlexSpace
        get() = FlexSpace.get(conversation.id)

    // Non-members get a touch handler on the composer instead of being able to type
    fun refreshComposerAccess() {
        val model = composer.model
        // Membership is read from User.current() on each call, so the result is only as current as
        // the last refresh.
        model.onTouch = if (User.current().isFlexSpaceMember(space.id)) null else FlexSpaceMembershipCheck(this)
        // The model is changed in place, so it is flagged dirty after onTouch is swapped.
        model.markDirty()
    }

    override fun shouldUnselectDrawerOnPause(): Boolean = false

    override fun enableNestedScrolling(): Boolean = true

    override fun isPopupNavigation(): Boolean = false

    override fun shouldHaveTitleComponent(): Boolean = false

    override fun onPause() {
        // Scheduled before super.onPause so the delayed action is queued while the fragment still
        // counts as resumed.
        AppUtil.runAfterDelay(500L, DispatchAction(this))
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The send runs in a coroutine on lifecycleScope, so onResume returns without waiting for
        // the event to be delivered.
        lifecycleScope.launch {
            eventBus.send(
                FlexSpaceConversationVisibilityChangedEvent(true)
            )
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Runs after the base setup so the composer and its model already exist when onTouch is
        // set.
        refreshComposerAccess()

        composer.model.draft.onAssetChanged = MultiplexAction(this, 1)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Refresh composer access whenever the user joins or leaves this space
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts with a fresh
            // subscribe() when it returns, so events sent while stopped are not seen by this
            // block.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventBus.subscribe().collect { event ->
                    when (event) {
                        is UserJoinedSpaceEvent -> {
                            // space.id is looked up again for each event; any other event type
                            // matches no branch and is ignored.
                            if (event.spaceId == space.id) {
                                refreshComposerAccess()
                            }
                        }
                        is UserLeftSpaceEvent -> {
                            if (event.spaceId == space.id) {
                                refreshComposerAccess()
                            }
                        }
                    }
                }
            }
        }
    }


}
