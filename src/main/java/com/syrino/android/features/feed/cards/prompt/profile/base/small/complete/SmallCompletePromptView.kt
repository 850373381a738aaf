/*
 * Draws a small prompt card after its answer is saved, in one of two states chosen by the card. In
 * the transition state it shows a spinner and a loading label, then asks the card's prompt set for
 * its next prompt. That request goes through the card's transition handler, or runs after a
 * one-second post on the root view when the card has none. Otherwise it plays a checked-circle
 * animation that ends on a static check, and shows a saved message whose tap reloads the set from
 * the start.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.small.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ProfilePromptViewSmallCompleteBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.safePost
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import kotlin.jvm.JvmOverloads

class SmallCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
{
    private val binding =
        ProfilePromptViewSmallCompleteBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Lazy, so the populator wraps the image view of the binding that is already inflated above.
     */
    private val buttonPopulator by lazy { ProgressButtonViewPopulator(binding.smallBuilderCompleteImageView.root) }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // The parent's width spec is discarded in favour of the one IndividualProfilePromptCard
        // computes for this view; only the height spec passes through.
        super.onMeasure(
            IndividualProfilePromptCard.getWidthMeasureSpec(this),
            heightMeasureSpec
        )
    }

    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        // Every populate call starts from a hidden spinner, since only the transition branch turns
        // it back on.
        buttonPopulator
            .setImageSize(R.dimen.pixel_30dp)
            .showProgressBar(false)
            .setProgressBarSize(R.dimen.pixel_19dp)
            .setProgressBarColorId(R.color.white)

        if (card.isTransitionState) {
            buttonPopulator.showProgressBar(true)
            binding.smallBuilderCompleteTextView.setActionWithTitle(
                ActionWithTitle(
                    R.string.loading,
                    MNAction {}
                )
            )
            binding.smallBuilderNextPrompt.gone()

            // This keeps the set's prompt history and shows no loader, unlike the saved message's
            // tap through loadCards, which resets history and shows one.
            val action = MNAction {
                card.dataSource.loadNewPromptData(
                    resetHistory = false,
                    showLoader = false
                )
            }

            // Without a transition handler on the card, run the action after a short delay
            card.transitionAction?.accept(action) ?: binding.root.safePost(
                { action.run() },
                1000L
            )
        } else {
            // The check switches to its static form only when the animation finishes.
            buttonPopulator.setCheckedCircleAnimation()
                .startImageAnimation(MNAction { showCompletedCheck() })
            binding.smallBuilderCompleteTextView.setActionWithTitle(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.info_saved_template, card.prompt.itemTypeText),
                    card::loadCards
                )
            )
            binding.smallBuilderNextPrompt.gone()
        }
    }

    private fun showCompletedCheck() {
        buttonPopulator.setCompletedCheckedCircle()
    }

    companion object {
        /** Shows the static completed check on [view] (once its checked-circle animation ends). */
        @JvmStatic
        fun showCompletedCheck(view: SmallCompletePromptView) = view.showCompletedCheck()
    }
}
