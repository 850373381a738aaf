/*
 * Consumer whose integer kind selects how a received value is handled, with each branch casting
 * the value and then running the stored action. Kind 0 applies fetched indicators, kind 1 logs a
 * failed command, kind 2 opens plan settings for a purchased bundle, and any other kind treats the
 * value as a badge click.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.models.view.BadgeModel
import java.io.Serializable
import timber.log.Timber

class ActionConsumer(action : MNAction, kind : Int) : MNConsumer<Any?>, Serializable {

    @JvmField val action = action
    @JvmField val kind = kind

    override fun acceptThrows(next: Any?) {
        when(kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val indicatorsList = next as ListData<IndicatorData>
                // Items are applied one at a time in list order, and the action runs once after
                // all of them, called directly rather than through safeInvoke.
                for (indicatorsData in indicatorsList.items) {
                    IndicatorsRepository.updateIndicators(indicatorsData)
                }
                action.run()
            }
            1 -> {
                val error = next as CommandError
                Timber.w("Un-Cheer Failed: " + error.message)
                MNCallback.safeInvoke(action)
            }
            2 -> {
                val bundle = next as PurchasedBundleData
                MNCallback.safeInvoke(action)
                FragmentNavigator.showFragment(SettingsPlanFragment.create(bundle))
            }
            else -> {
                next as BadgeModel
                Timber.d("Events More Button Clicked")
                MNCallback.safeInvoke(action)
            }
        }
    }

}
