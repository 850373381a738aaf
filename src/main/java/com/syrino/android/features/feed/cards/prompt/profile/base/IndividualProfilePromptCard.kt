package com.syrino.android.features.feed.cards.prompt.profile.base

import com.syrino.android.features.feed.models.Feed
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.transition.Slide
import androidx.transition.Transition

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.avatar.LargeAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.avatar.SmallAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.LargeBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.SmallLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The base card for an individual profile prompt within a [ProfilePromptSetCard].
 */
abstract class IndividualProfilePromptCard(
        val prompt: PromptData,
        val promptSet: ProfilePromptSetCard
) {
    /*
     * Base variables
     */

    val promptId = prompt.id

    /**
     * This is read on every access, so it follows whichever network is current at that moment, not
     * when the card was built.
     */
    val theme: ThemeData get() = Network.current().theme

    /**
     * Every assignment notifies the listener with the recomputed state, even one that leaves the
     * value unchanged, unless notifications are suppressed.
     */
    private var transitionState = false
        set(value) {
            field = value
            if (!notificationSuppressed) {
                stateChangeListener.accept(currentState)
            }
        }

    /**
     * This is true only for the duration of clearTransitionState, which lets that single
     * assignment be silenced.
     */
    private var notificationSuppressed = false

    /**
     * This is a no-op until a container installs its own listener. The card holds a single
     * listener, so a later assignment replaces the earlier one.
     */
    var stateChangeListener: MNConsumer<Int> = MNConsumer { }
    var completedPromptListener: MNAction = MNAction { }

    /** The "next" button of a completed prompt: the prompt leaves the set. */
    val onNextTapAction: MNAction get() = completedPromptListener

    /** Takes the whole set of prompts out of the feed. */
    fun removePromptSet() = Feed.removeCard(promptSet)
    val isCompleted get() = prompt.isCompleted()
    val isTransitionState get() = transitionState

    /**
     * @return The current representation of this prompt, either None (if this is an empty
     * card), Initial (when not completed), Final (when completed), or Transition (before
     * transition from Initial to Final).
     */
    @PromptState
    open val currentState: Int
        get() = when {
            // Order matters. An empty prompt is NONE even while in transition, and the transition
            // flag wins over completion, so a completed prompt shows TRANSITION until the flag is
            // cleared.
            prompt.isEmpty()  -> PromptState.NONE
            transitionState   -> PromptState.TRANSITION
            prompt.isCompleted() -> PromptState.FINAL
            else              -> PromptState.INITIAL
        }

    /**
     * Source-only marker for Int values holding one of the constants below. Nothing checks it at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PromptState {
        companion object {
            /**
             * These values are ordered. getAnimationForTransition compares them numerically, so
             * renumbering changes the slide direction.
             */
            const val NONE = 0
            const val INITIAL = 1
            const val TRANSITION = 2
            const val FINAL = 3

            /**
             * @param oldState The old state to transition from
             * @param newState The new state to transition to
             * @return The transition animation to use based on the previous and new state.
             */
            fun getAnimationForTransition(oldState: Int, newState: Int): Transition? {
                return when {
                    newState == oldState -> null
                    // Moving forward, for example INITIAL 1 to TRANSITION 2, slides from the
                    // right. Moving back slides from the left, and the same state gets no
                    // animation.
                    newState > oldState  -> Slide(Gravity.RIGHT)
                    else                 -> Slide(Gravity.LEFT)
                }
            }
        }
    }

    /**
     * Transitions the prompt from its current state to a transition state (if it's not there
     * already)
     */
    fun goToTransitionState() {
        // This notifies listeners even when the card is already in transition.
        transitionState = true
    }

    /**
     * Clears the card from its transition state (if it's in it)
     * @param notifyListeners `true` if this state change should be announced to listeners;
     * `false` if it should be squelched
     */
    fun clearTransitionState(notifyListeners: Boolean = true) {
        // first, set this flag so we limit this call to exactly 1 notification
        notificationSuppressed = !notifyListeners

        // then trigger a state change notification
        transitionState = false

        // then unset the flag
        notificationSuppressed = false
    }

    /**
     * De-thaws the current state of this card into an appropriate prompt component for a layout
     * @return An initialized prompt component
     */
    fun getComponentForCurrentState(parent: ViewGroup): BaseComponent<*, *> {
        return getComponentForState(currentState, parent)
    }

    /**
     * De-thaws the current state of this card into an appropriate prompt component for a layout
     * @return An initialized prompt component
     */
    abstract fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>


    companion object {

        /**
         * @return An empty card that doesn't do or show anything.
         */
        fun empty(promptData: PromptData = PromptData()): IndividualProfilePromptCard {
            // Fallback card with a fresh set card around empty FeedData. It renders a blank View
            // for every state.
            return object : IndividualProfilePromptCard(promptData, ProfilePromptSetCard(FeedData())) {
                override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
                    ViewComponent(View(parent.context))
            }
        }

        /**
          * @return The width-measurespec of the prompt card based on the screen width.
          */
         fun getWidthMeasureSpec(view: View): Int {
             // Example: on a 1080-pixel-wide screen where pixel_40dp resolves to 120 pixels, this
             // gives an EXACTLY spec of 960.
             val widthSpace = Config.getScreenWidth() - view.resolveDimen(R.dimen.pixel_40dp)
             return View.MeasureSpec.makeMeasureSpec(widthSpace, View.MeasureSpec.EXACTLY)
         }

        /**
         * @param promptData The prompt data to build the card representation of
         * @param promptSet The [ProfilePromptSetCard] container
         * @return The specific card representation of this prompt.
         */
        fun create(promptData: PromptData, promptSet: ProfilePromptSetCard): IndividualProfilePromptCard {
            // Item keys must match exactly. Any unrecognized item yields an empty card rather than
            // an error.
            return when (promptData.item) {

                "avatar" -> {
                    if (promptData.isLargeSize()) LargeAvatarPromptCard(promptData, promptSet)
                    else SmallAvatarPromptCard(promptData, promptSet)
                }

                "notifications" -> {
                    if (promptData.isLargeSize()) LargeNotificationPromptCard(promptData, promptSet)
                    else SmallNotificationPromptCard(promptData, promptSet)
                }

                "bio" -> {
                    if (promptData.isLargeSize()) LargeBioPromptCard(promptData, promptSet)
                    else SmallBioPromptCard(promptData, promptSet)
                }

                "segment" -> {
                    if (promptData.isLargeSize()) LargeSegmentPromptCard(promptData, promptSet)
                    else SmallSegmentPromptCard(promptData, promptSet)
                }

                "introduction" -> {
                    if (promptData.isLargeSize()) LargeIntroPromptCard(promptData, promptSet)
                    else SmallIntroPromptCard(promptData, promptSet)
                }

                "location" -> {
                    if (promptData.isLargeSize()) LargeLocationPromptCard(promptData, promptSet)
                    else SmallLocationPromptCard(promptData, promptSet)
                }

                else -> empty(promptData)
            }
        }
    }

    /**
     * Triggers the provided [PromptFragment] with this object's prompt data
     * @param fragment The fragment to bring to the foreground
     */
    fun launchPromptFragment(fragment: PromptFragment) {
        // The fragment is configured before show, so the prompt and the save flag are in place
        // when it appears.
        fragment.setSaveOnServer(true)
        fragment.setPrompt(prompt)
        // Once answered, the prompt is completed and the card shows its complete state.
        fragment.mOnComplete = MNConsumer { it.completed = true; stateChangeListener.accept(currentState) }
        fragment.show()
    }
}
