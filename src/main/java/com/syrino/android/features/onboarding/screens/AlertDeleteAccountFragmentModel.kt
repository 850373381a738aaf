/*
 * Supplies the texts and two actions for the account deletion alert: the primary button dispatches
 * through the subscription handler, and the secondary one uses the shared popStrategy consumer.
 */
package com.syrino.android.features.onboarding.screens

import androidx.compose.runtime.internal.StabilityInferred
import app.billing.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.models.BaseAlertFragmentModel
import com.syrino.android.features.onboarding.models.CallToActionModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.handlers3.MultiActionConsumer

@StabilityInferred(parameters = 0)
class AlertDeleteAccountFragmentModel(handler: SubscriptionHandler) : BaseAlertFragmentModel(handler) {

    /**
     * Built once at construction; the click goes to a DispatchConsumer wrapping the same handler
     * passed to the base class, with argument 8.
     */
    override val primaryCallToActionModel: CallToActionModel = CallToActionModel(
        MNString.fromStringRes(R.string.delete_button_title),
        DispatchConsumer(handler, 8)
    )

    override val secondaryCallToActionModel: CallToActionModel = CallToActionModel(
        MNString.fromStringRes(R.string.back),
        MultiActionConsumer.popStrategy
    )

    /**
     * Must match the screen that AlertDeleteAccountFragment asks the strategy for,
     * ALERT_DELETE_ACCOUNT.
     */
    override val screen: OnboardingScreen
        get() = OnboardingScreen.ALERT_DELETE_ACCOUNT

    /**
     * These text getters build a new MNString on every read rather than keeping one.
     */
    override val sectionDescription: MNString get() = MNString.fromStringRes(R.string.delete_account_explanation)

    override val sectionTitle: MNString get() = MNString.fromStringRes(R.string.delete_account_title)

    override val title: MNString get() = MNString.fromStringRes(R.string.delete_account)
}
