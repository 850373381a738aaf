/*
 * Takes a loaded list of billing countries and stores it on the billing settings fragment. It then
 * returns the button to idle and runs the success callback.
 */
package app.billing.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.ui.components.LegacyButtonModel

import java.io.Serializable

class BillingCountriesConsumer(
    val billingFragment: SettingsBillingFragment,
    val buttonModel: LegacyButtonModel,
    val onSuccess: MNAction
) : MNConsumer<ListData<BillingCountryData>>, Serializable {
    override fun acceptThrows(billingCountries: ListData<BillingCountryData>) {
        // The cast needs items to already be an ArrayList. The list is stored before onSuccess
        // runs, so that callback can read it.
        billingFragment.billingCountries = billingCountries.items as ArrayList<BillingCountryData>
        buttonModel.markIdle()
        onSuccess.run()
    }
}
