/*
 * Shows the welcome screen that appears while the initial fetch runs, stacking a greeting, the
 * user's first name, a spinner, a subtitle and a network-name line in a centred body. Every one of
 * these components is bound to a model in RaiseCurtainFragmentModel. Components are added in
 * onSetupComponents. Each onResume starts the fetch through the model, and its success callback
 * refreshes the spinner and passes the model on.
 */
package com.syrino.android.features.onboarding.screens

import android.view.Gravity
import com.syrino.android.app.models.colors.MNColor
import app.consumers.MultiplexConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class RaiseCurtainFragment : BaseOnboardingFragment<RaiseCurtainFragmentModel>() {

    lateinit var spinnerComponent: FancySpinnerComponent

    public override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to the screen starts another fetch; on success the
        // spinner model is marked dirty and the model is handed to a MultiplexConsumer bound to
        // this fragment.
        viewModel.fetchData(this, MNConsumer {
            viewModel.spinnerViewModel.markDirty()
            MultiplexConsumer(this@RaiseCurtainFragment, 11).accept(it)
        })
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        withBodyCenterGravity()

        addBodyComponent(TextComponent(viewModel.welcomeViewModel).apply {
            style = 2110976
            model.overrideTextColor = MNColor.white
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })

        addBodyComponent(TextComponent(viewModel.nameViewModel).apply {
            withTopMarginRes(R.dimen.pixel_4dp)
            style = 61
            model.overrideTextColor = MNColor.white
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })

        spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel).apply {
            withTopMarginRes(R.dimen.pixel_75dp)
            withBottomMarginRes(R.dimen.pixel_75dp)
        }.also { addBodyComponent(it) }

        addBodyComponent(TextComponent(viewModel.subtitleViewModel).apply {
            withTopMarginRes(R.dimen.pixel_20dp)
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
            style = 2110976
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })

        addBodyComponent(TextComponent(viewModel.newNetworkName).apply {
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
            style = 2110976
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })

        // Called only after every text component is attached to its model, so the
        // strategy-specific subtitle replaces the placeholder text set at construction.
        viewModel.refreshTextViews()
        Analytics.sendGAScreen("Welcome")
    }

    override fun onSetupViewModel(): RaiseCurtainFragmentModel = RaiseCurtainFragmentModel(this)
    override fun canBodyScroll() = false
}
