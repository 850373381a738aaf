/*
 * Decides what happens before buying a plan, given a Boolean that says whether the current network
 * plan will be cancelled. A plan that will be cancelled gets the expiring-subscription dialog
 * first; otherwise the purchase action runs at once.
 */
package settings

import app.callbacks6.MultiCaseConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class PlanCancelHandler(
    val fragment: SettingsPlanFragment,
    val plan: PlanData,
    val performBuy: MNAction,
    val buttonModel: LegacyButtonModel
) :
    MNConsumer<Any?>, Serializable {

    override fun acceptThrows(willBeCancelled: Any?) {
        // A null or non-Boolean argument throws ClassCastException here, before either branch
        // runs.
        val willBeCancelled = willBeCancelled as Boolean;
        if (willBeCancelled) {
            Timber.d("Network plan has been canceled and will expire. Showing prompt...")
            // The buy action is not run on this path; it is passed on, with the button model,
            // inside the case-4 consumer given to the dialog.
            DialogUtil.showExpiringNetworkSubscriptionDialog(fragment.bundle,
                plan,
                MultiCaseConsumer(performBuy, buttonModel, 4)
            )
        } else {
            performBuy.run()
        }
    }
}
