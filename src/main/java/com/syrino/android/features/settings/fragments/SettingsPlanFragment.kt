/*
 * Shows the details of one purchased plan: what it gives access to, how billing is managed, and
 * its invoices. onCreate takes the bundle from the fragment arguments. onSetupComponents shows a
 * spinner placeholder and fetches the current bundle by that bundle's id. On success the field is
 * replaced, and the access, billing and invoice sections are appended in that order. The three add
 * methods read only the bundle field, so they show fetched data when the success callback calls
 * them. Fragment results are forwarded to PaymentController, and create stores the bundle argument
 * under the key that onCreate reads.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.app.callbacks.MNAction
import payments.ModeSwitchAction
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.formatted
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.models.FragmentModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

@StabilityInferred(parameters=0)
class SettingsPlanFragment : BaseSettingsFragment<SettingsPlanFragment>()
{
    /**
     * Added to the body before the request starts, so a spinner shows while the bundle loads.
     */
    val placeholder = PlaceholderComponent.darkSpinnerPlaceholder()

    /**
     * Holds the argument bundle at first and the fetched bundle after a successful request.
     */
    lateinit var bundle: PurchasedBundleData

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // An empty PurchasedBundleData is the default if the "bundle" argument cannot be read.
        bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

    override fun onCreateFragmentModel(): FragmentModel
    {
        // An existing fragment model is reused, and super builds a new one only when none is set.
        return fragmentModel ?: super.onCreateFragmentModel()
    }

//region UI
//-------------------------------------------------------------------------------
// Setup
//-------------------------------------------------------------------------------

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(placeholder)
        // The request uses the id of the argument bundle. A failure shows an error dialog and adds
        // no sections.
        NetworkPresenter.getPurchasedBundle(
            this,
            bundle.id,
            { purchasedBundle ->
                bundle = purchasedBundle
                // The call order here is the order in which the sections appear on screen.
                addProvidesAccessInfo()
                addBillingInformation()
                addInvoices()
            },
            { error -> DialogUtil.showError(error, { }) }
        )
    }

    // Maps a subscription status to its display code
    fun mapStatusToCode(status: String): Int = when (status)
    {
        "active", "paid",
        "trialing" -> 105
        "canceled" -> 119
        "past_due",
        "past_due_incomplete" -> 115
        else -> 5
    }

//endregion

//region Processing
//-------------------------------------------------------------------------------
// Processing
//-------------------------------------------------------------------------------

    fun addBillingInformation()
    {
        Timber.d("Adding Billing Information...")
        // Apple purchases always get the billing header, with the management link only for
        // subscriptions. Stripe purchases get the header and button only for subscriptions, so a
        // one-off Stripe purchase adds nothing here.
        if (bundle.isApplePayment())
        {
            Timber.d("Purchased with Apple")
            addSection(R.string.billing_information)
            if (bundle.isSubscription())
            {
                // A tapped link inside the text opens in the browser.
                addTextWithLinkHandler(R.string.apple_manage_purchase_subscription)
                { link -> AppUtil.launchBrowser(link) }
                    .withTopMarginRes(R.dimen.pixel_24dp)
            }
        }
        else
        {
            Timber.d("Purchased with Stripe")
            if (bundle.isSubscription())
            {
                addSection(R.string.billing_information)
                // The button runs a ModeSwitchAction built with an empty MNAction and 0.
                addButton(
                    R.string.manage_billing_info,
                    { ModeSwitchAction(MNAction { }, 0).run() }
                )
            }
        }
    }

    fun addInvoices()
    {
        Timber.d("Adding Invoices...")
        // Returning early keeps the Invoices header from showing when there are no invoices to
        // list.
        if (!bundle.hasInvoices())
        {
            Timber.d("No Invoices Found. Skipping")
            return
        }

        addSection(R.string.invoices)
        // Each invoice gets its own button labelled with its invoicedAt date, and tapping it calls
        // that invoice's open.
        bundle.invoices.items.forEach { invoice ->
            addButton(TimeKeeper.formatMonthDayYear(invoice.invoicedAt), { invoice.open() })
        }
    }

    fun addProvidesAccessInfo()
    {
        Timber.d("Adding Provides Access Information...")

        // A single product is shown as plain labelled text: the current network's name for an
        // external bundle, otherwise the name of the first product.
        if (bundle.isSingleProductBundle)
        {
            Timber.d("Single Product")
            if (bundle.isExternalBundle)
            {
                addLabeledText(R.string.provides_membership_to, Network.current().name)
            }
            else
            {
                val product = bundle.firstProduct
                addLabeledText(R.string.provides_access_to, product.name)
            }
        }
        else
        {
            Timber.d("Multiple Products")
            if (bundle.isExternalBundle)
            {
                // For a multi-product external bundle the membership row is a button whose click
                // does nothing.
                addLabeledButton(R.string.provides_membership_to, Network.current().name, { })
            }

            val products = bundle.getTotalProductCount()
            // The product count fills spaces_template, so 3 products give that template formatted
            // with 3. A tap asks the enclosing SettingsContainerFragment to show the bundle's
            // access list, and does nothing if there is no such container.
            addLabeledButton(
                R.string.provides_access_to,
                formatted(R.string.spaces_template, products),
                { findContainer<SettingsContainerFragment>()?.showProvidesAccess(bundle) }
            )
        }
    }

//endregion

//region Transfer
//-------------------------------------------------------------------------------
// Transfer
//-------------------------------------------------------------------------------

    override fun onFragmentResult(requestId: String, result: Serializable?)
    {
        super.onFragmentResult(requestId, result)
        // Every result is also passed to the Stripe callback handling after the base class has
        // seen it.
        PaymentController.handleStripeCallback(this, requestId, result)
    }

//endregion

    companion object
    {
        fun create(bundle: PurchasedBundleData): SettingsPlanFragment
        {
            val fragment = SettingsPlanFragment()
            // The bundle is stored under "bundle", the same key onCreate reads.
            HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle))
            return fragment
        }
    }
}
