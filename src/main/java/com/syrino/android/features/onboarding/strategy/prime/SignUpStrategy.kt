/*
 * Abstract sign-up base whose canGoBack returns true unless overridden.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.features.onboarding.strategy.BaseStrategy

abstract class SignUpStrategy : BaseStrategy() {
    override fun canGoBack(): Boolean = true
}
