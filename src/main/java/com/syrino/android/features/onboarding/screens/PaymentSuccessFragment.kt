package com.syrino.android.features.onboarding.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class PaymentSuccessFragment : BaseOnboardingFragment<PaymentSuccessFragmentModel>()
{
    lateinit var spinnerComponent: FancySpinnerComponent

    /**
     * Body scrolling is off on this screen.
     */
    override fun canBodyScroll() = false

    override fun onResume()
    {
        super.onResume()
        // Scheduled 1000 ms after every resume, so coming back to this screen schedules it again.
        // The spinner turns into a check mark; its checked handler then moves the flow forward.
        runWithDelay({ viewModel.spinnerViewModel.transition() }, 1000L)
    }

    //region // Components

    public override fun onSetupComponents()
    {
        super.onSetupComponents()
        // Body content is centered.
        withBodyCenterGravity()
        spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel)
        addBodyComponent(spinnerComponent)
        addBodyComponent(
            TextComponent(viewModel.titleViewModel).apply {
                withTopPaddingRes(R.dimen.pixel_35dp)
                setStyle(2110976)
                setHorizontalAlignment(1)
            })
    }

    override fun onSetupViewModel(): PaymentSuccessFragmentModel
    {
        return PaymentSuccessFragmentModel(this)
    }

    //endregion
}
