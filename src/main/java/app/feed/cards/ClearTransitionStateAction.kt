/*
 * Function object that, when invoked, clears the transition state of the large prompt card it
 * holds.
 */
package app.feed.cards

import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

class ClearTransitionStateAction(
    val card: LargeIndividualPromptCard,
) : () -> Unit {

    override fun invoke() {
        card.clearTransitionState()
    }
}
