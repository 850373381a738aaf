/*
 * A two-step flow runs from SCREENING_QUESTIONS to ALERT_PENDING_APPROVAL. The answers are read
 * from the shared Onboarding.requestAccess state to decide whether the user may leave the
 * questions. After the alert, bypassReturnTargetStrategy chooses between starting the
 * membership-status strategy and ending the bypass.
 */
package com.syrino.android.features.onboarding.strategy.bypass

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.user.questions.AlertPendingApprovalFragmentModel
import com.syrino.android.features.onboarding.screens.user.questions.ScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * [QuestionsStrategy] is a bypass [BaseStrategy] implementation that shows the
 * screening questions, followed by the pending approval alert.
 */
@StabilityInferred(parameters = 0)
class QuestionsStrategy : BaseStrategy() {

    override fun canGoForward(): Boolean =
        when (currentScreenType) {
            OnboardingScreen.SCREENING_QUESTIONS -> Onboarding.requestAccess.allRequiredQuestionsAnswered
            else -> true
        }

    override fun begin(from: OnboardingScreen) {
        navigateForwardTo(OnboardingScreen.SCREENING_QUESTIONS)
    }

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: OnboardingScreen
    ): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            OnboardingScreen.SCREENING_QUESTIONS -> ScreeningQuestionsFragmentModel(handler)
            OnboardingScreen.ALERT_PENDING_APPROVAL -> AlertPendingApprovalFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            // The first forward step only moves to the alert. It does not end the strategy, so the
            // user always sees the pending-approval notice.
            OnboardingScreen.SCREENING_QUESTIONS -> navigateForwardTo(OnboardingScreen.ALERT_PENDING_APPROVAL)
            // With NONE, the flow starts MEMBERSHIP_STATUS. Any other return target ends the
            // bypass through finishBypass.
            OnboardingScreen.ALERT_PENDING_APPROVAL -> when (bypassReturnTargetStrategy) {
                OnboardingStrategy.NONE -> beginStrategy(OnboardingStrategy.MEMBERSHIP_STATUS)
                else -> finishBypass()
            }
            else -> super.goForward()
        }
    }
}
