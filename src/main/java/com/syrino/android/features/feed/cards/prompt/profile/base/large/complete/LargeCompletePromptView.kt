/*
 * Custom FrameLayout that renders the complete form of a LargeIndividualPromptCard.
 * populateFromPrompt sets the title and subtitle, resets the image, avatar-bar and primary-button
 * views, then picks one body. It shows an invite button when a suggested-members model exists but
 * its source is empty, or an avatar bar over that model when it has entries. With no model and a
 * non-null secondary action, it shows an animated checked image instead. The secondary and next
 * buttons are wired last, and measuring replaces the width spec with the one the card class
 * computes.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.navigation.actions.NavigationAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ProfilePromptViewLargeCompleteBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import com.syrino.android.ui.utils.ViewHelper

class LargeCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: ProfilePromptViewLargeCompleteBinding =
        ProfilePromptViewLargeCompleteBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built on first use, so only views that reach the checked-image branch create the populator.
     */
    private val buttonPopulator: ProgressButtonViewPopulator by lazy {
        ProgressButtonViewPopulator(binding.builderCompleteImageView.root)
    }

    /**
     * One component per view, reattached to the suggested-members root and given the new data
     * source on each populate call.
     */
    private val avatarBarComponent: AvatarBarComponent = AvatarBarComponent(AvatarBarModel())

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming width spec is discarded in favour of the card's shared spec, while the
        // height spec passes through unchanged.
        val calculatedHeightMeasureSpec = IndividualProfilePromptCard.getWidthMeasureSpec(this)
        super.onMeasure(calculatedHeightMeasureSpec, heightMeasureSpec)
    }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        // Set texts
        binding.builderCompletePrimaryTextView.setTextAsHtml(card.completeTitle.get(context))
        // Visibility follows whether the subtitle is non-blank, and the text is assigned inside
        // the block.
        binding.builderCompleteSecondaryTextView.toggleVisibilityWithAction(card.completeSubtitle.isNotBlank()) {
            text = card.completeSubtitle.get(context)
        }

        // Reset views
        ViewHelper.removeViews(
            binding.builderCompleteImageView.root,
            binding.suggestedMembers.root,
            binding.primaryButton
        )

        if (card.completeSuggestedMembersModel != null) {
            val suggestedMembers = card.completeSuggestedMembersModel!!
            if (suggestedMembers.isSourceEmpty) {
                // We don't have any suggested members, show the "Invite" button
                val primaryButton = binding.primaryButton
                primaryButton.visible()
                primaryButton.setButtonFromStyle(100)
                primaryButton.actionWithTitle = ActionWithTitle(R.string.invite, NavigationAction.invite)
            } else {
                // We have some suggested members, show the avatar bar
                binding.suggestedMembers.apply {
                    root.visible()

                    with(avatarBarComponent) {
                        attachRootView(root)

                        // Set the data source
                        model.dataSource = suggestedMembers
                        // Side arrows are turned on before renderAndPopulate so the first render
                        // already includes them.
                        model.showSideScrollArrows = true
                        renderAndPopulate()
                    }
                }
            }
        } else if (card.completeSecondaryAction != null) {
            // Otherwise show the checked image view
            buttonPopulator
                .setImageSize(R.dimen.large_profile_prompt_image_size)
                .showProgressBar(false)
                .setCheckedCircleAnimation()
                .visible()
        }

        // This is decided independently of the branch above, so the button can appear alongside
        // the invite button or avatar bar.
        binding.secondaryButton.toggleVisibilityWithAction(card.completeSecondaryAction != null) {
            actionWithTitle = card.completeSecondaryAction!!
        }

        // Each populate call replaces the listener, so a tap always runs the most recently bound
        // card's next action.
        binding.nextButton.setOnClickListener { MNAction.invoke(card.onNextTapAction) }
    }
}
