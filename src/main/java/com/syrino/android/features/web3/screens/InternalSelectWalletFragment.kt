/*
 * Lets the user pick one of their wallets for a plan whose tokenGate amount and name are shown
 * above the list, then pushes InternalWalletConfirmationFragment. create() stores the plan, bundle
 * and dismiss handler in the fragment arguments under the companion keys, and the lazy properties
 * read them back on first use. onSetupComponents builds the title, the wallet list in the body and
 * a Next button in the footer. The list's select handler records the wallet and enables the
 * button, whose click forwards all four values to the next screen.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.app.navigation.FragmentNavigator
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import app.signup.consumers.WalletBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

import app.payments.actions.DisabledSpaces

class InternalSelectWalletFragment :
    FullComponentFragment(),
    DisableSpaceContext {

    // Wallet picked in the list; the Next button stays disabled until one is set
    var selectedWallet: Wallet? = null

    /**
     * Lazy, so the Bundle is read only on first access, which comes after create() has set the
     * arguments; a fresh PlanData() is the fallback passed to getArgumentSafe.
     */
    val plan: PlanData by lazy { getArgumentSafe(ARGUMENT_PLAN_DATA, PlanData()) }
    val bundleArgument: BundleData by lazy { getArgumentSafe(ARGUMENT_BUNDLE_DATA, BundleData()) }
    /**
     * Handed on unchanged to the confirmation screen; the empty consumer from RxUtil is the
     * fallback passed when nothing was stored.
     */
    val dismissHandlerArgument: MNConsumer<Intent> by lazy {
        getArgumentSafe(ARGUMENT_ON_DISMISS_HANDLER, RxUtil.getEmptyConsumer<Intent>())
    }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    val walletsListComposite = WalletsListComposite(WalletsListModel())
    val buttonComponent = ButtonComponent(ButtonModel())

    /**
     * True when either the list or the base fragment can still scroll, with the list's own scroll
     * state checked first.
     */
    override fun canScrollDown(): Boolean {
        return walletsListComposite.canScrollDown() || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return walletsListComposite.canScrollUp() || super.canScrollUp()
    }

    override fun onSetupComponents() {
        titleComponent.model.apply {
            colorStyle = 0
            setTitle(R.string.choose_web3_wallet_title)
            toggleShadow(false)
        }
        titleComponent.attachToFragment(this)
        // Next starts disabled (markDisabled below) and is enabled only by the list's select
        // handler; before any wallet is chosen, a click does nothing because selectedWallet is
        // still null.
        buttonComponent.withMarginsRes(R.dimen.pixel_16dp).model.apply {
            buttonText = MNString.fromStringRes(R.string.next)
            componentStyle = FillButtonStyle()
            onClickHandler = MNConsumer {
                selectedWallet?.let { wallet ->
                    FragmentNavigator.showFragment(
                        InternalWalletConfirmationFragment.create(plan, bundleArgument, wallet, dismissHandlerArgument)
                    )
                }
            }
            markDisabled()
        }

        walletsListComposite.withTopMarginRes(R.dimen.pixel_20dp).model.apply {
            // The template gets tokenAmount and then tokenName as its format arguments, for
            // example 50 and the token's name, both read from the plan passed to create().
            introText = MNString.fromStringRes(
                R.string.select_wallet_intro_template,
                plan.tokenGate.tokenAmount,
                plan.tokenGate.tokenName
            )
            // This screen only picks a wallet, so the list is told not to offer unlinking.
            canUserUnlink = false
            walletsList = Wallets.create()
            // Each tap replaces the earlier choice, so Next always forwards the last wallet
            // tapped.
            onSelectWalletHandler = MNConsumer { wallet ->
                selectedWallet = wallet
                buttonComponent.apply {
                    model.markEnabled()
                    // Asks the button's root view to lay out again so it redraws in its enabled
                    // state.
                    rootView.requestLayout()
                }
            }
            // A connected wallet is created on the server; WalletBiConsumer reloads the list.
            onAddWalletHandler = WalletBiConsumer(this@InternalSelectWalletFragment, 2)
            onAddWalletClicked = MNAction { }
        }

        addBodyComponent(walletsListComposite)
        addFooterComponent(buttonComponent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, after the base setup, so re-creating the view sends the
        // event again.
        Analytics.sendEvent("viewed member_funnel", "view", "modal", "sign_up_token_gated_form_internal")
    }

    /**
     * Body scrolling is turned off; the list composite answers the canScrollUp and canScrollDown
     * checks above.
     */
    override fun canBodyScroll(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    /**
     * Returns the empty space from DisabledSpaces, as the other two screens here do.
     */
    override fun getPrimarySpaceContext(): OwnableSpace {
        return DisabledSpaces.emptySpace(this)
    }

    companion object {
        const val ARGUMENT_PLAN_DATA = "plan_data"
        const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        const val ARGUMENT_ON_DISMISS_HANDLER = "on_dismiss_handler"

        /**
         * Builds the screen with its three inputs stored as Serializable arguments in the
         * fragment's arguments Bundle.
         */
        fun create(
            plan: PlanData,
            bundle: BundleData,
            onDismiss: MNConsumer<Intent>,
        ): InternalSelectWalletFragment {
            val fragment = InternalSelectWalletFragment()
            // A just-constructed fragment normally has no arguments, so a new Bundle is made; an
            // existing one would be reused and these keys overwritten.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                mapOf(
                    ARGUMENT_PLAN_DATA to plan,
                    ARGUMENT_BUNDLE_DATA to bundle,
                    ARGUMENT_ON_DISMISS_HANDLER to onDismiss
                ).forEach {
                    // Each value is cast to Serializable; a plan, bundle or handler that is not
                    // Serializable makes this cast throw ClassCastException.
                    putSerializable(it.key, it.value as Serializable)
                }
            }
            return fragment
        }
    }
}
