package com.syrino.android.features.payments.data

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import java.io.Serializable

/**
 * What the price breakdown shows and the tax quote needs: the bundle, the chosen plan, the
 * billing postal code, country and tax id, and the last tax quote from the server.
 */
class PriceBreakdownPayload private constructor(
    val bundleData: BundleData,
    var planData: PlanData,
) : Serializable {

    var addressZip: String = ""
    var addressCountryCode: String = ""
    var taxId: String = ""
    var taxData: TaxData = TaxData.EMPTY

    /** Only a paid plan is taxed. */
    val isTaxCalculationRequired: Boolean
        get() = planData.isPaid()

    val canCalculateTax: Boolean
        get() = addressZip.isNotBlank() && addressCountryCode.isNotBlank()

    /** A tax id that was given must have been accepted by the last quote. */
    val canContinueBuying: Boolean
        get() = !isTaxCalculationRequired || taxId.isBlank() || taxData.isTaxIdValid

    fun updateBillingInfo(billingAddress: BillingAddress) {
        addressZip = billingAddress.zipCode
        addressCountryCode = billingAddress.countryCode
        taxId = billingAddress.taxId
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(bundle: BundleData, plan: PlanData, customer: CustomerData? = null): PriceBreakdownPayload =
            PriceBreakdownPayload(bundle, plan).apply {
                if (customer != null) updateBillingInfo(BillingAddress.createFromCustomer(customer))
            }
    }
}
