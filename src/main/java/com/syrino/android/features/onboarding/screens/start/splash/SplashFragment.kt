/*
 * Onboarding splash screen that hosts the splash body component and starts the boot transition
 * when the screen resumes.
 */
package com.syrino.android.features.onboarding.screens.start.splash

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.start.splash.components.SplashBaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

class SplashFragment : BaseOnboardingFragment<SplashFragmentModel>() {

    /**
     * Runs on every resume, so the transition can be started more than once. It is skipped while a
     * full-screen container dialog is showing.
     */
    override fun onResume() {
        super.onResume()
        if (!FullScreenContainerDialog.isShowing()) {
            viewModel.beginTransition()
        }
    }

    override fun onSetupViewModel(): SplashFragmentModel {
        // The strategy builds the model for the splash screen, and the cast assumes that it
        // returns a SplashFragmentModel.
        return strategy.createViewModel(this, OnboardingScreen.SPLASH) as SplashFragmentModel
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(SplashBaseComponent.create(viewModel.splashModel))
        // Hides the keyboard, then switches the main activity's window background to the alternate
        // gradient.
        AppUtil.hideKeyboard()
        MBApplication.getMainActivity().window
            .setBackgroundDrawableResource(R.drawable.gradient_background_alt)
    }

    override fun canBodyScroll(): Boolean = false
}
