package com.syrino.android.features.onboarding.models

import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen

/**
 * What an onboarding fragment reads from its model: the screen it shows and its optional header
 * and footer. A null header or footer leaves that part out.
 */
interface OnboardingFragmentModel {
    val headerModel: OnboardingHeaderModel?
    val footerModel: OnboardingFooterModel?
    val screen: OnboardingScreen
}
