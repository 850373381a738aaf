/*
 * Lays out the SSO sign-in screen, with a title and sign-in button in the centred body and a
 * no-account line with a sign-up button in the footer. The view model is obtained from the current
 * strategy instead of being built here. The back button's visibility comes from a fragment
 * argument that create attaches. The lateinit component fields are assigned in onSetupComponents
 * and onSetupFooterComponents, so reading them before those run throws.
 */
package com.syrino.android.features.onboarding.screens

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.TextComponent

class SSOAuthFragment : BaseOnboardingFragment<SSOAuthFragmentModel>() {

    lateinit var ssoSignInTitle: TextComponent
    lateinit var ssoSignInButton: ButtonComponent
    lateinit var ssoNoAccountText: TextComponent
    lateinit var ssoSignUpButton: ButtonComponent

    /**
     * The strategy must return an SSOAuthFragmentModel for SSO_AUTH, or the cast throws
     * ClassCastException; if no argument was attached, the false default keeps the back button
     * hidden.
     */
    override fun onSetupViewModel(): SSOAuthFragmentModel =
        (strategy.createViewModel(this, OnboardingScreen.SSO_AUTH) as SSOAuthFragmentModel).apply {
            footerModel?.isBackButtonVisible = getArgumentSafe(ARGUMENT_SHOW_BACK, false)
        }

    override fun onSetupComponents() {
        super.onSetupComponents()
        withBodyCenterGravity()

        ssoSignInTitle = TextComponent(viewModel.ssoSignInTitleViewModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
            withBottomMarginRes(R.dimen.pixel_10dp)
            style = 2097184
            model.overrideTextColor = MNColor.white
        }.also { addBodyComponent(it) }

        ssoSignInButton = ButtonComponent(viewModel.ssoSignInButtonViewModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
        }.also { addBodyComponent(it) }
    }

    /**
     * Footer items get wider 40dp side margins; their visibility comes from the model, which hides
     * both when the network has no SSO registration URL.
     */
    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()

        ssoNoAccountText = TextComponent(viewModel.ssoNoAccountTextViewModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_40dp)
            withBottomMarginRes(R.dimen.pixel_10dp)
            style = 2097184
        }.also { addFooterComponent(it) }

        ssoSignUpButton = ButtonComponent(viewModel.ssoSignUpButtonViewModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_40dp)
            withBottomMarginRes(R.dimen.pixel_40dp)
        }.also { addFooterComponent(it) }
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard each time the screen stops.
        AppUtil.hideKeyboard()
    }

    override fun canBodyScroll(): Boolean = false

    companion object {

        private const val ARGUMENT_SHOW_BACK = "show_back_button"

        /**
         * Building the fragment through this method is the only shown way to set
         * ARGUMENT_SHOW_BACK; a fragment built directly falls back to the hidden back button.
         */
        fun create(showBackButton: Boolean) : SSOAuthFragment {
            val fragment = SSOAuthFragment()
            HackUtil.attachFragmentArg(fragment, ARGUMENT_SHOW_BACK, showBackButton)
            return fragment
        }
    }
}
