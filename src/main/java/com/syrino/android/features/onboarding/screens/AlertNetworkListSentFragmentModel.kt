/*
 * View model for the alert shown after the network list email is sent: fixed texts, a single okay
 * action, and a header that is hidden whenever it is read.
 */
package com.syrino.android.features.onboarding.screens

import androidx.compose.runtime.internal.StabilityInferred
import app.billing.DeferredConsumer
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseAlertFragmentModel
import com.syrino.android.features.onboarding.models.CallToActionModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class AlertNetworkListSentFragmentModel(handler: SubscriptionHandler) : BaseAlertFragmentModel(handler) {

    override val screen: OnboardingScreen
        get() = OnboardingScreen.ALERT_NETWORK_LIST

    override val sectionDescription: MNString get() = MNString.fromStringRes(R.string.find_your_networks_description)

    override val sectionTitle: MNString get() = MNString.fromStringRes(R.string.email_sent)

    /**
     * Stored once, unlike the getters around it, and read by the fragment as HTML for its footer.
     */
    val informerTextHtml: MNString = MNString.fromStringRes(R.string.need_help_contact_support_arrow)

    override val title: MNString get() = MNString.fromStringRes(R.string.find_your_networks)

    /**
     * Passes this model itself, with argument 10, to a DeferredConsumer as the okay button's
     * action.
     */
    override val primaryCallToActionModel: CallToActionModel = CallToActionModel(
        MNString.fromStringRes(R.string.okay),
        DeferredConsumer(this, 10)
    )

    /**
     * No secondary action here, unlike the delete-account alert.
     */
    override val secondaryCallToActionModel: CallToActionModel?
        get() = null

    override val headerModel: OnboardingHeaderModel?
        get() {
            // Each read calls toggleHidden(true) again on the base header model; a null header is
            // returned as is.
            val model: OnboardingHeaderModel? = super.headerModel
            if (model != null) {
                model.toggleHidden(true)
            }
            return model
        }
}
