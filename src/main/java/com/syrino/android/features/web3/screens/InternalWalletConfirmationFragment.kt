/*
 * Shows a confirmation step for a wallet chosen earlier: a heading, the signed-in user's email and
 * a ConfirmWalletComposite that holds the plan, bundle and wallet. create() puts the four inputs
 * in the arguments Bundle, and the lazy properties read them back on first access.
 * onSetupComponents copies plan, bundle and wallet into the composite's model and gives it the
 * confirm-click handler.
 */
package com.syrino.android.features.web3.screens

import android.content.Intent
import android.os.Bundle

import app.billing.DispatchConsumer2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

import app.payments.actions.DisabledSpaces

class InternalWalletConfirmationFragment :
    FullComponentFragment(),
    DisableSpaceContext {

    /**
     * Read lazily from the arguments, with default objects as fallbacks; these keys are private to
     * this class, and the dismiss key differs from the select screen's, so values must arrive
     * through this class's create().
     */
    private val plan: PlanData by lazy { getArgumentSafe(ARGUMENT_PLAN_DATA, PlanData()) }
    private val bundle: BundleData by lazy { getArgumentSafe(ARGUMENT_BUNDLE_DATA, BundleData()) }
    private val wallet: Wallet by lazy { getArgumentSafe(ARGUMENT_WALLET_DATA, Wallet()) }
    val onDismissHandler: MNConsumer<Intent> by lazy {
        getArgumentSafe(ARGUMENT_ON_DISMISS_HANDLER, RxUtil.getEmptyConsumer<Intent>())
    }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val signedInAsText = TextComponent(TextModel())
    /**
     * Uses the same string resource as the title.
     */
    private val confirmAccessText = TextComponent.create(
        R.string.confirm_access,
        3211552
    )
    private val confirmWalletComposite = ConfirmWalletComposite(ConfirmWalletModel())

    override fun onSetupComponents() {
        // Margins for the whole body, given as four dimension resources.
        withBodyMarginsRes(
            R.dimen.pixel_16dp,
            R.dimen.pixel_16dp,
            R.dimen.pixel_24dp,
            R.dimen.pixel_52dp
        )
        titleComponent.model.apply {
            colorStyle = 0
            setTitle(R.string.confirm_access)
            toggleShadow(false)
        }
        titleComponent.attachToFragment(this)

        signedInAsText.apply {
            style = 4260608
            // The email comes from User.current() each time setup runs, not from the arguments, so
            // it reflects whoever is signed in at that moment.
            model.text = MNString.fromStringRes(R.string.signed_in_as_template, User.current().email)
        }

        confirmWalletComposite.model.apply {
            // The qualified this is needed: inside apply a bare plan names the model's own
            // property, so plan = plan would just assign it to itself.
            plan = this@InternalWalletConfirmationFragment.plan
            bundle = this@InternalWalletConfirmationFragment.bundle
            wallet = this@InternalWalletConfirmationFragment.wallet
            // The handler is given the same model object whose plan, bundle and wallet were set
            // just above, together with this fragment.
            onConfirmClickHandler = DispatchConsumer2(this, this@InternalWalletConfirmationFragment, 7)
        }

        addBodyComponent(confirmAccessText)
        addBodyComponent(signedInAsText)
        addBodyComponent(confirmWalletComposite)
    }

    override fun isPopupNavigation(): Boolean = true

    override fun getPrimarySpaceContext(): OwnableSpace {
        return DisabledSpaces.emptySpace(this)
    }

    companion object {

        private const val ARGUMENT_PLAN_DATA = "plan_data"
        private const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        private const val ARGUMENT_WALLET_DATA = "wallet_data"
        private const val ARGUMENT_ON_DISMISS_HANDLER = "on_dismiss"

        /**
         * Same argument layout as the select screen's create(), with the wallet added under its
         * own key.
         */
        fun create(
            plan: PlanData,
            bundle: BundleData,
            wallet: Wallet,
            onDismiss: MNConsumer<Intent>,
        ): InternalWalletConfirmationFragment {
            val fragment = InternalWalletConfirmationFragment()
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                mapOf(
                    ARGUMENT_PLAN_DATA to plan,
                    ARGUMENT_BUNDLE_DATA to bundle,
                    ARGUMENT_WALLET_DATA to wallet,
                    ARGUMENT_ON_DISMISS_HANDLER to onDismiss
                ).forEach {
                    // The MNConsumer handler and the Wallet must also be Serializable, or this
                    // cast throws ClassCastException.
                    putSerializable(it.key, it.value as Serializable)
                }
            }
            return fragment
        }
    }
}
