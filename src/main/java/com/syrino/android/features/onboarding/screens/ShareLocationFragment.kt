/*
 * Builds the onboarding screen that asks the user to share their location. The body holds a styled
 * message, and the footer holds an okay button and a maybe-later button. The okay button hands
 * this fragment to the view model's permission check. The view model is created with this fragment
 * as its subscription handler, and the keyboard is hidden each time the screen resumes.
 */
package com.syrino.android.features.onboarding.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class ShareLocationFragment : BaseOnboardingFragment<ShareLocationFragmentModel>() {
    override fun onResume() {
        super.onResume()
        AppUtil.hideKeyboard()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.messageViewModel).apply {
            setStyle(R.style.TextStyle_18_Graphik_White)
            withTopMarginRes(R.dimen.pixel_70dp)
            withHorizontalMarginsRes(R.dimen.pixel_15dp)
        })
    }

    override fun onSetupFooterComponents() {
        addFooterComponent(ButtonComponent(viewModel.okayViewModel.apply {
            // The qualified this is needed because inside apply a bare this would refer to
            // okayViewModel, not the fragment.
            setOnClickHandler { viewModel.checkLocationPermission(this@ShareLocationFragment) }
        }).withHorizontalMarginsRes(R.dimen.pixel_15dp))
        addFooterComponent(ButtonComponent(viewModel.maybeLaterViewModel).withHorizontalMarginsRes(R.dimen.pixel_15dp).withVerticalMarginRes(R.dimen.pixel_15dp))
    }

    override fun onSetupViewModel() = ShareLocationFragmentModel(this)
}
