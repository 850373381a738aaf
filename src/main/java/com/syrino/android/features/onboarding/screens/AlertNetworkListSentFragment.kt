/*
 * Alert shown after the network list email is sent; besides the base alert content it adds one
 * footer text with HTML taken from its view model.
 */
package com.syrino.android.features.onboarding.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.R
import com.syrino.android.features.onboarding.BaseAlertFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

@StabilityInferred(parameters = 0)
class AlertNetworkListSentFragment : BaseAlertFragment() {
    public override fun onSetupFooterComponents() {
        // Base footer setup runs first, so this text is added after any footer components the base
        // creates.
        super.onSetupFooterComponents()

        val model: TextModel = TextModel()
        // The cast assumes onSetupViewModel below produced the view model; links keep their own
        // color rather than following the theme.
        model.setTextAsHtml((viewModel as AlertNetworkListSentFragmentModel).informerTextHtml)
        model.useThemeForLinks = false
        val component: TextComponent = TextComponent(model)
        component.withBottomMarginRes(R.dimen.pixel_16dp)
        component.setStyle(30)
        component.model.overrideTextColor = MNColor.white
        withInformerHorizontalAlignment(1)

        addFooterComponent(component)
    }

    public override fun onSetupViewModel(): AlertNetworkListSentFragmentModel {
        return strategy.createViewModel(
            this, OnboardingScreen.ALERT_NETWORK_LIST
        ) as AlertNetworkListSentFragmentModel
    }
}
