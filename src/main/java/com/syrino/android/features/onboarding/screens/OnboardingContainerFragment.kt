/*
 * Collects the current strategy's screen states for as long as the view is started. Because of
 * flatMapLatest, only the newest strategy's screens reach showScreen. Each state takes one of four
 * paths. EXIT leaves onboarding. A screen whose fragment is already shown is skipped. A screen
 * with no mapped fragment (NONE, NETWORK_DISCOVERY, SIGN_UP_FACEBOOK) leaves the current fragment
 * in place. Any other screen replaces the container's fragment with a new one, animated by the
 * state's direction.
 */
package com.syrino.android.features.onboarding.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragment
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragment
import com.syrino.android.features.onboarding.screens.authentication.social.facebook.FacebookAuthFragment
import com.syrino.android.features.onboarding.screens.authentication.social.google.GoogleAuthFragment
import com.syrino.android.features.onboarding.screens.authentication.social.linkedin.LinkedInAuthFragment
import com.syrino.android.features.onboarding.screens.forgotpassword.AlertPasswordSentFragment
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.screens.start.splash.SplashFragment
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragment
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragment
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragment
import com.syrino.android.features.onboarding.screens.user.questions.AlertPendingApprovalFragment
import com.syrino.android.features.onboarding.screens.user.questions.ScreeningQuestionsFragment
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Hosts every onboarding screen. It follows the navigator's current strategy and that strategy's
 * current screen, and shows the screen's fragment in its own container. Back goes to the strategy.
 */
class OnboardingContainerFragment : MBFragment(), DisableSpaceContext, OnFragmentBackListener {

    /**
     * The inflated layout holds R.id.fragment_container, which showScreen fills. attachToRoot is
     * false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.container_fragment, container, false)
    }

    /**
     * The opt-in is needed because flatMapLatest is an experimental coroutines API.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launching in the view's lifecycle scope stops the collection when the view is destroyed
        // and starts a new one with the next view, so a stale view is never driven.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarts from scratch on each return to
            // STARTED. A screen state seen again after the restart does nothing, because
            // showScreen's tag check skips a screen that is already shown.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // When the navigator moves to another strategy, flatMapLatest cancels collection
                // of the old strategy's currentScreen. Late emissions from the abandoned strategy
                // therefore never replace the screen.
                Onboarding.navigator.currentStrategyFlow
                    .flatMapLatest { it.currentScreen }
                    .collect { showScreen(it) }
            }
        }
    }

    /**
     * The passed action is not run; what back does is left wholly to the current strategy's
     * goBack.
     */
    override fun onBack(action: MNAction) {
        Onboarding.navigator.currentStrategy.goBack()
    }

    private fun showScreen(state: BaseStrategy.ScreenState) {
        Timber.d("Showing Onboarding Screen ${state.screen}")
        // EXIT is checked before any fragment work, since createFragment has no fragment for it.
        if (state.screen == OnboardingScreen.EXIT) {
            // The last strategy ended: leave onboarding, or the app when nothing lies below it.
            if (parentFragmentManager.backStackEntryCount > 1) parentFragmentManager.popBackStack()
            else MBApplication.getMainActivity().finish()
            return
        }

        // The tag compared here is the screen name set by the replace below, so equal tags mean
        // the same screen. For example, a new strategy that starts on SIGN_IN while SignInFragment
        // is shown keeps that fragment.
        val current = childFragmentManager.findFragmentById(R.id.fragment_container)
        // A strategy change that lands on the screen already shown keeps its fragment.
        if (current?.tag == state.screen.name) return

        // Screens with no mapped fragment return here, leaving whatever fragment is shown
        // untouched.
        val fragment = createFragment(state.screen) ?: return
        // A BACKWARD state gets the close transition, and any other gets open. For example, goBack
        // emitting SIGN_IN with BACKWARD replaces the fragment with the close animation.
        // commitAllowingStateLoss lets a state that arrives after onSaveInstanceState commit
        // without throwing, at the cost of the transaction being absent from saved state.
        childFragmentManager.beginTransaction()
            .setTransition(
                if (state.transition == ScreenTransition.BACKWARD) FragmentTransaction.TRANSIT_FRAGMENT_CLOSE
                else FragmentTransaction.TRANSIT_FRAGMENT_OPEN
            )
            .replace(R.id.fragment_container, fragment, state.screen.name)
            .commitAllowingStateLoss()
    }

    /**
     * Returns a new fragment on every call, and null for NONE, EXIT, NETWORK_DISCOVERY and
     * SIGN_UP_FACEBOOK. A screen added to OnboardingScreen falls into the else branch until it
     * gets its own entry here.
     */
    private fun createFragment(screen: OnboardingScreen): MBFragment? = when (screen) {
        OnboardingScreen.SPLASH -> SplashFragment()
        OnboardingScreen.CHOOSER -> ChooserFragment()
        OnboardingScreen.NETWORK_SEARCH -> NetworkSearchFragment()
        OnboardingScreen.NETWORK_CATEGORY -> NetworkCategoryFragment()
        OnboardingScreen.NETWORK_NAME -> NetworkNameFragment()
        OnboardingScreen.NETWORK_LIST_PROMPT -> NetworkListPromptFragment()
        OnboardingScreen.NETWORK_LIST_SENDING -> NetworkListSendingFragment()
        OnboardingScreen.ALERT_NETWORK_LIST -> AlertNetworkListSentFragment()
        OnboardingScreen.SIGN_IN -> SignInFragment()
        OnboardingScreen.SIGN_UP -> SignUpFragment()
        OnboardingScreen.SIGN_BACK_IN -> SignBackInFragment()
        OnboardingScreen.SOCIAL_AUTH_FACEBOOK -> FacebookAuthFragment()
        OnboardingScreen.SOCIAL_AUTH_GOOGLE -> GoogleAuthFragment()
        OnboardingScreen.SOCIAL_AUTH_LINKEDIN -> LinkedInAuthFragment()
        OnboardingScreen.SSO_AUTH -> SSOAuthFragment()
        OnboardingScreen.FORGOT_PASSWORD_PROMPT -> ForgotPasswordPromptFragment()
        OnboardingScreen.FORGOT_PASSWORD_SENDING -> ForgotPasswordSendingFragment()
        OnboardingScreen.ALERT_FORGOT_PASSWORD_SENT -> AlertPasswordSentFragment()
        OnboardingScreen.PROFILE_PHOTO -> ProfilePhotoFragment()
        OnboardingScreen.ACCOUNT_MANAGEMENT -> AccountManagementFragment()
        OnboardingScreen.ALERT_DELETE_ACCOUNT -> AlertDeleteAccountFragment()
        OnboardingScreen.SCREENING_QUESTIONS -> ScreeningQuestionsFragment()
        OnboardingScreen.ALERT_PENDING_APPROVAL -> AlertPendingApprovalFragment()
        OnboardingScreen.MEMBERSHIP_STATUS -> MembershipStatusFragment()
        OnboardingScreen.PLAN_SELECTION -> PlanSelectionFragment()
        OnboardingScreen.PAYMENT_CONFIRMATION -> PaymentFragment()
        OnboardingScreen.PAYMENT_SUCCESS -> PaymentSuccessFragment()
        OnboardingScreen.WALLET_SELECTION -> ExternalSelectWalletFragment()
        OnboardingScreen.WALLET_CONFIRMATION -> ExternalWalletConfirmationFragment()
        OnboardingScreen.SHARE_LOCATION -> ShareLocationFragment()
        OnboardingScreen.RAISE_CURTAIN -> RaiseCurtainFragment()
        else -> null
    }
}
