/*
 * Backs the wallet-selection onboarding screen with header text, footer buttons and a signed-in-as
 * model. selectedWallet and plan are read from Onboarding.userCredentials on every access, so they
 * show whatever the fragment stored last. The footer starts with Next enabled only if a wallet is
 * already stored, and tapping Next calls goForward.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.app.managers.App
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSelectWalletModel(
    handler: SubscriptionHandler
) : BaseOnboardingFragmentModel(handler) {
    /**
     * Tapping the signed-in-as component signs the user out through App.signOut, passing this
     * model's handler.
     */
    val signedInModel = SignedInAsModel().apply {
        componentStyle = SignedInAsOnboardingStyle()
        onClickHandler = MNConsumer {
            App.signOut(handler)
        }
    }

    override val screen = OnboardingScreen.WALLET_SELECTION

    /**
     * Recomputed on every read. It takes the base header and overwrites its titles and avatar with
     * values from the current network. If the base returns null, this returns null too.
     */
    override val headerModel: OnboardingHeaderModel? get() {
        val model = super.headerModel
        model?.apply {
            superTitle = MNString.fromString(Network.current().name)
            subTitle = MNString.fromStringRes(R.string.choose_web3_wallet_title)
            avatarUrl = Network.current().lightAvatarUrl
        }
        return model
    }

    override fun onSetupFooterModel(footerModel: OnboardingFooterModel)
    {
        super.onSetupFooterModel(footerModel)
        footerModel.apply {
            isBackButtonVisible = true
            isBackButtonEnabled = true
            isNextButtonVisible = true
            // This sets only the starting state. Later changes come from the fragment's
            // applyNextButtonEnabled.
            isNextButtonEnabled = selectedWallet.isNotEmpty()
            setOnNextClickHandler {
                goForward()
            }
        }
    }

    /**
     * This is a getter, not a stored copy, so every read fetches the current credential.
     */
    val selectedWallet: Wallet
        get() = Onboarding.userCredentials.selectedWallet

    val plan: PlanData
        get() = Onboarding.userCredentials.plan
}
