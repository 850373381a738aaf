/*
 * Builds the view state for the plan-selection onboarding screen: a description text, a sign-in or
 * sign-out button, a signed-in-as row, and a header and footer that extend the base model's. The
 * button's label and action, and whether the signed-in-as row shows, all depend on
 * shouldShowSignOut, which is true only when a user is signed in and no intermediate network
 * exists. The button and row are configured once, when the model is built. descriptionText and
 * headerModel are recomputed each time they are read.
 */
package com.syrino.android.features.onboarding.screens

import app.component.adjust.HeightAdjustHelpers
import app.component.adjust.WidthAdjustHelpers
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel

class PlanSelectionFragmentModel internal constructor(
    handler: SubscriptionHandler
) : BaseOnboardingFragmentModel(handler) {

    val headerContainerViewModel = HorizontalSplitContainerModel().apply {
        columnWidth = 2
    }

    /**
     * Recomputed on every read, so it follows the current intermediate network and navigator state
     * rather than the state when the model was built.
     */
    val descriptionText: MNString
        get() {
            val stringTemplate = if (Network.intermediate(true).hasPurpose()) {
                R.string.choose_a_plan_description_template
            } else {
                R.string.choose_a_plan_description_alt_template
            }
            val sourceText = MNString.fromStringRes(stringTemplate)

            // When the previous prime strategy was a sign-in, the warning text goes in front of
            // the description through MNString's plus operator; otherwise the description stands
            // alone.
            return if (Onboarding.navigator.previousPrimeStrategyType.isSignInStrategy()) {
                MNString.fromStringRes(R.string.choose_a_plan_warning_template) + sourceText
            } else {
                sourceText
            }
        }

    val signInSignOutButtonModel = ButtonModel().apply {

        // The label is picked once here, but the click handler below calls shouldShowSignOut again
        // at click time, so a later change in sign-in state changes the action but not this text.
        buttonText = MNString.fromStringRes(
            if (shouldShowSignOut()) R.string.sign_out else R.string.sign_in
        )

        componentStyle = SimpleWhiteOutlineButtonStyle()

        onClickHandler = MNConsumer {
            if (shouldShowSignOut()) {
                App.signOut(handler)
            } else {
                beginStrategy(OnboardingStrategy.SIGN_IN, OnboardingScreen.NONE, false, true)
            }
        }

        HeightAdjustHelpers.setHeightWrapContent(this)
        WidthAdjustHelpers.setWidthWrapContent(this)
    }

    val signedInAsModel = SignedInAsModel().apply {
        componentStyle = SignedInAsOnboardingStyle()

        // When sign-out is not offered, the row is hidden and returned early, left without an
        // email or click handler.
        if (!shouldShowSignOut()) {
            gone()
            return@apply
        }

        show()
        email = User.current().email
        onClickHandler = MNConsumer { beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT) }
    }

    override val screen: OnboardingScreen
        get() = OnboardingScreen.PLAN_SELECTION

    /**
     * The subtitle is set on whatever header the base model supplies, on every read; a null base
     * header stays null.
     */
    override val headerModel: OnboardingHeaderModel?
        get() = super.headerModel?.apply {
            subTitle = MNString.fromStringRes(R.string.choose_a_plan)
        }

    /**
     * The footer has no next button, and back is handed to the navigator's current strategy.
     */
    override val footerModel: OnboardingFooterModel = OnboardingFooterModel().apply {
        isNextButtonVisible = false
        setOnBackClickHandler { Onboarding.navigator.currentStrategy.goBack() }
    }

    // Sign out is offered only when a user is signed in and no network is being joined
    fun shouldShowSignOut() = !Network.hasIntermediate() && User.hasCurrent()
}
