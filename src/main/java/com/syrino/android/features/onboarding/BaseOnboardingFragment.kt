package com.syrino.android.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.onboarding.component.OnboardingFooterComponent
import com.syrino.android.features.onboarding.component.OnboardingHeaderComponent
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base of every onboarding screen hosted in the onboarding container. The model comes from
 * [onSetupViewModel]; its header is put at the top and its footer (back, action and next) at the
 * bottom, each left out when the model gives none.
 */
abstract class BaseOnboardingFragment<T : BaseOnboardingFragmentModel> : FullComponentFragment(), DisableSpaceContext {

    val viewModel: T by lazy { onSetupViewModel() }

    /** The strategy that runs the onboarding flow now. */
    val strategy: BaseStrategy
        get() = Onboarding.navigator.currentStrategy

    var headerComponent: OnboardingHeaderComponent? = null
    var footerComponent: OnboardingFooterComponent? = null

    abstract fun onSetupViewModel(): T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        onCreateComponents(inflater, container, savedInstanceState)
        return view
    }

    /** Adds what follows the screen's set-up components; runs once the view and those components stand. */
    open fun onCreateComponents(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {}

    /** Sets the margins around the body; subclasses may set others or none. */
    open fun onSetupMargins() {
        withBodyMarginsRes(R.dimen.pixel_24dp, R.dimen.pixel_24dp, R.dimen.pixel_0dp, R.dimen.pixel_16dp)
    }

    /** Adds the footer built from the model's footer model; subclasses may add more after it. */
    @CallSuper
    open fun onSetupFooterComponents() {
        viewModel.footerModel?.let { model ->
            footerComponent = OnboardingFooterComponent(model).also { addFooterComponent(it) }
        }
    }

    @CallSuper
    override fun onSetupComponents() {
        onSetupMargins()
        viewModel.headerModel?.let { model ->
            headerComponent = OnboardingHeaderComponent(model).also {
                it.withTopMarginRes(R.dimen.pixel_56dp)
                addHeaderComponent(it)
            }
        }
        onSetupFooterComponents()
    }
}
