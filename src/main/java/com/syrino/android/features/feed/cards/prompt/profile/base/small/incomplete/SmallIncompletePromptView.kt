/*
 * Draws a small prompt card that still awaits an answer. A tap anywhere on the card runs the
 * card's incomplete-title listener. The title uses the card's incomplete text and color, which
 * default to the prompt's title and title color. As in the complete view, the width comes from the
 * shared card helper.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.databinding.ProfilePromptViewSmallIncompleteBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import kotlin.jvm.JvmOverloads

class SmallIncompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
{
    private val binding =
        ProfilePromptViewSmallIncompleteBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(
            IndividualProfilePromptCard.getWidthMeasureSpec(this),
            heightMeasureSpec
        )
    }

    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        binding.root.setOnClickListener { card.incompleteTitleClickListener.run() }
        binding.miniBuilderContentTextView.apply {
            setTextColor(card.incompleteTitleColor)
            // The MNString is resolved against this view's context before it is rendered as HTML.
            setTextAsHtml(
                card.incompleteTitleText.get(context),
                false
            )
        }
    }
}
