/*
 * Shows the onboarding step where the user picks a web3 wallet for a token-gated plan.
 * onSetupComponents fills a WalletsListComposite model with an intro naming the plan's required
 * token amount and name, the wallet list and its handlers. Picking a wallet stores it in the
 * shared Onboarding.userCredentials and sets the footer's Next button by whether that wallet is
 * non-empty. The view model reads the same stored wallet when it first builds the footer, so Next
 * starts enabled if a wallet was stored earlier. The footer also gets a signed-in-as component
 * built from the view model.
 */
package com.syrino.android.features.web3.screens

import app.quanezo.TocActionDispatcher
import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.component.SignedInAsComponent
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.components.styles.OnboardingWalletsListStyle
import com.syrino.android.features.web3.models.json.Wallet

class ExternalSelectWalletFragment : BaseOnboardingFragment<ExternalSelectWalletModel>()
{
    /**
     * Built once per fragment instance. Its model stays blank until onSetupComponents fills it.
     */
    val walletsComposite: WalletsListComposite =
        WalletsListComposite(WalletsListModel())

    override fun onSetupViewModel(): ExternalSelectWalletModel =
        ExternalSelectWalletModel(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Sent every time the view is created, after the base class has finished its setup.
        Analytics.sendEvent(
            "viewed member_funnel",
            "view",
            "member_funnel",
            "sign_up_token_gated_form"
        )
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()
        walletsComposite.model.apply {
            // The template gets tokenAmount first and tokenName second. Both are blank strings if
            // the gate data lacked them.
            introText = MNString.fromStringRes(
                R.string.select_wallet_intro_template,
                viewModel.plan.tokenGate.tokenAmount,
                viewModel.plan.tokenGate.tokenName
            )
            walletsList = Wallets.create()
            // Unlinking is turned off, so in this flow the list can only be used to select a
            // wallet.
            canUserUnlink = false
            onAddWalletHandler = TocActionDispatcher(this@ExternalSelectWalletFragment, 3)
            // An empty action, so this hook does nothing on click. Adding wallets goes through
            // onAddWalletHandler instead.
            onAddWalletClicked = MNAction { }
            style = OnboardingWalletsListStyle()
            // The button state is updated before the wallet is stored. An empty wallet disables
            // Next but is still stored, replacing any earlier choice.
            onSelectWalletHandler = MNConsumer<Wallet> { wallet ->
                this@ExternalSelectWalletFragment.applyNextButtonEnabled(wallet.isNotEmpty())
                Onboarding.userCredentials.selectedWallet = wallet
            }
        }
        addBodyComponent(walletsComposite)
    }


    /**
     * Does nothing when the view model has no footer model. markDirty flags the changed footer
     * model so the new flag can take effect.
     */
    fun applyNextButtonEnabled(enabled: Boolean)
    {
        viewModel.footerModel?.run {
            isNextButtonEnabled = enabled
            markDirty()
        }
    }


    override fun onSetupFooterComponents()
    {
        super.onSetupFooterComponents()
        val signedInAsComponent = SignedInAsComponent(viewModel.signedInModel)
        addFooterComponent(signedInAsComponent)
        // The margin is set after the component has been added to the footer.
        signedInAsComponent.withVerticalMarginRes(R.dimen.pixel_15dp)
    }
}
