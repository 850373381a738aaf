/*
 * Shows the alert that a password email was sent. It builds its model directly, and on every
 * resume asks the model to start realtime monitoring, which the model runs only once.
 */
package com.syrino.android.features.onboarding.screens.forgotpassword

import com.syrino.android.features.onboarding.BaseAlertFragment

class AlertPasswordSentFragment : BaseAlertFragment()
{
    override fun onSetupViewModel(): AlertPasswordSentFragmentModel
    {
        return AlertPasswordSentFragmentModel(this)
    }

    override fun onResume()
    {
        super.onResume()

        (viewModel as AlertPasswordSentFragmentModel).beginRealtimeMonitoring()
    }
}
