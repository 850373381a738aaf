/*
 * Supplies the state for the network naming screen: heading text models, an edit model capped at
 * 40 characters, and the footer setup. The footer shows a back button, a suggestion action and a
 * next button that starts disabled. Whether that button acts as next or finish depends on
 * LocationTracker.shouldPromptForLocation(). Text changes go to a NameInputBiConsumer and taps on
 * next go to a CallbackConsumer, each given this model; the header is absent and the contextual
 * network is Network.EMPTY.
 */
package com.syrino.android.features.onboarding.screens

import app.actions.NameInputBiConsumer
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.edit.EditComponentNetworkNameStyle
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class NetworkNameFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler)
{
    override val screen get() = OnboardingScreen.NETWORK_NAME

    val headingTitleViewModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.finally_what_do_you)
    }
    val headingSubtitleViewModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.can_easily_change_later)
    }

    /**
     * Assigned in init, so the text-change handler can be given this model while the model is
     * being constructed.
     */
    val inputNameViewModel: EditModel

    override fun onSetupFooterModel(model: OnboardingFooterModel) {
        // The base setup runs first, so the settings below override whatever it sets.
        super.onSetupFooterModel(model)
        model.apply {
            isBackButtonVisible = true
            isBackButtonEnabled = true
            actionButtonText = MNString.fromStringRes(R.string.need_a_suggestion)
            isActionButtonShown = true
            isNextButtonVisible = true
            isNextButtonEnabled = false
            // Checked each time the footer is set up: a pending location prompt makes the button
            // next, otherwise it becomes finish.
            if (LocationTracker.shouldPromptForLocation()) {
                setNextButtonAsNext()
            }
            else {
                setNextButtonAsFinish()
            }
            // Each tap builds a new CallbackConsumer from the click argument and this model, then
            // calls accept with null.
            setOnNextClickHandler { actions.CallbackConsumer(it, this@NetworkNameFragmentModel, 8).accept(null) }
        }
    }

    override val headerModel: OnboardingHeaderModel? get() = null

    /**
     * Network.EMPTY is used instead of null to satisfy the non-null type.
     */
    override val contextualNetwork: Network get() = Network.EMPTY

    init {
        inputNameViewModel = EditModel().apply {
            hintText = MNString.fromStringRes(R.string.name_network_hint)
            defaultComponentStyle = EditComponentNetworkNameStyle()
            // Both styles point to the same instance, so focus does not change how the field
            // looks.
            focusedComponentStyle = defaultComponentStyle
            inputStyle = EditComponentInputStyle.MULTILINE
            // Caps the name at 40 characters, even though the input is multiline.
            inputLimit = 40
            // Next is only allowed once a name has been entered
            setTextChangeHandler(NameInputBiConsumer(this@NetworkNameFragmentModel, 1))
        }
        String.empty()
    }
}
