/*
 * Backs the wallet confirmation onboarding screen and starts the purchase. plan, bundle and wallet
 * are read from Onboarding.userCredentials on every access; the wallet is the one stored by the
 * selection screen. beginAccess passes them, with the callbacks, to PaymentController.buyBundle.
 * The footer hides Next, so the only way forward is the body's confirm button.
 */
package com.syrino.android.features.web3.screens

import app.media2.ShareCallbackAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

class ExternalWalletConfirmationModel(
    handler: SubscriptionHandler
) : BaseOnboardingFragmentModel(handler) {
    override val screen = OnboardingScreen.WALLET_CONFIRMATION

    /**
     * Follows the same pattern as the selection screen, with the confirm-access subtitle. If the
     * base header is null, this returns null.
     */
    override val headerModel: OnboardingHeaderModel? get() {
        val model = super.headerModel
        model?.apply {
            superTitle = MNString.fromString(Network.current().name)
            subTitle = MNString.fromStringRes(R.string.confirm_access)
            avatarUrl = Network.current().lightAvatarUrl
        }
        return model
    }

    /**
     * Every read sets the hidden-Next flag again on the base footer model. If the base returns
     * null, this returns null.
     */
    override val footerModel: OnboardingFooterModel? get() {
        val model = super.footerModel
        model?.apply {
            isNextButtonVisible = false
        }
        return model
    }

    val plan: PlanData
        get() = Onboarding.userCredentials.plan

    val bundle: BundleData
        get() = Onboarding.userCredentials.bundle

    val wallet: Wallet
        get() = Onboarding.userCredentials.selectedWallet

    /**
     * Reads bundle, plan and wallet at call time, so those values must already be in
     * userCredentials. The plan is passed only by its id.
     */
    fun beginAccess(
        fragment: MBFragment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // onSuccess is wrapped in a ShareCallbackAction together with this model. onError is
        // passed through unchanged.
        PaymentController.buyBundle(
            fragment,
            bundle,
            plan.id,
            null,
            wallet,
            ShareCallbackAction(onSuccess, this, 1),
            onError
        )
    }
}
