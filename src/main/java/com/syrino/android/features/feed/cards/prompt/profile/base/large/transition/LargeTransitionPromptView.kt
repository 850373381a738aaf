package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import android.view.LayoutInflater
import app.actions4.ActionAdapter
import app.feed.cards.FeedCardAction
import com.syrino.android.databinding.ProfilePromptViewLargeTransitionBinding
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/**
 * A large profile prompt just completed, while the next step loads: a spinner. The card's
 * transitionAction does the prompt's work and ends the transition when done; the complete state
 * then shows after a short pause.
 */
class LargeTransitionPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: ProfilePromptViewLargeTransitionBinding =
        ProfilePromptViewLargeTransitionBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(IndividualProfilePromptCard.getWidthMeasureSpec(this), heightMeasureSpec)
    }

    /** Runs the card's transition work (saving what the prompt asked); once done, the transition ends. */
    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        val transition = card.transitionAction
        if (transition != null) transition.accept(FeedCardAction(this, card, 0)) else applyTransition(this, card)
    }

    companion object {
        /** The prompt's work is done: the card shows its completed state after a short pause. */
        @JvmStatic
        fun applyTransition(view: LargeTransitionPromptView, card: LargeIndividualPromptCard) = ActionAdapter(view, card, 1).run()
    }
}
