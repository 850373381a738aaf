/*
 * Holds the state for the share-location onboarding screen: a message whose wording depends on the
 * onboarding strategy, an okay button and a maybe-later button that moves forward. Okay leads to
 * checkLocationPermission, which marks the footer's next button busy and passes the footer, this
 * model and the caller's handler to a location permission request. If there is no footer, it shows
 * a GPS error instead. Whenever a footer exists, it is returned with its back and next buttons
 * disabled and hidden.
 */
package com.syrino.android.features.onboarding.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkSecondaryOutlineButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil
import app.onboarding.callbacks3.LocationPermissionConsumer

class ShareLocationFragmentModel(handler: SubscriptionHandler): BaseOnboardingFragmentModel(handler) {
    /**
     * The wording is picked once, when the model is built: CREATE_NETWORK gets the host text, and
     * every other strategy gets the general one.
     */
    val messageViewModel = TextModel().apply { text = MNString.fromStringRes(
        when (primeStrategyType) {
            OnboardingStrategy.CREATE_NETWORK -> R.string.location_permission_host
            else -> R.string.location_permission
        }
    )}
    val okayViewModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.okay)).apply {
        setComponentStyle(FillButtonStyle())
    }
    val maybeLaterViewModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.maybe_later)).apply {
        setComponentStyle(OnDarkSecondaryOutlineButtonStyle())
        // Skipping requests no permission at all; the handler simply calls goForward.
        setOnClickHandler { goForward() }
    }

    override val screen = OnboardingScreen.SHARE_LOCATION

    override var headerModel: OnboardingHeaderModel? = null

    /**
     * The getter runs on every read, so each access re-applies these four flags to the footer
     * object returned by the base class; a null footer stays null.
     */
    override val footerModel: OnboardingFooterModel?
        get() = super.footerModel?.apply {
            isBackButtonEnabled = false
            isBackButtonVisible = false
            isNextButtonEnabled = false
            isNextButtonVisible = false
        }

    fun showGpsUnavailableError() {
        DialogUtil.showError(R.string.error_gps_unavailable)
    }

    fun checkLocationPermission(handler: SubscriptionHandler) {
        // This read goes through the getter above, so the footer passed on already has its back
        // and next buttons switched off.
        footerModel?.let {
            it.markNextButtonBusy()
            DevicePermissionHandler.handlePermission(LocationPermissionConsumer(it, this, handler), DevicePermissionHandler.Permission.LOCATION)
        } ?: showGpsUnavailableError()
    }
}
