/*
 * Callbacks that hold no consumer, shared as four companion instances whose kind values 0 to 3
 * select the branch. Kinds 0 and 2 only cast. Kind 1 logs a coachmark update failure. Kind 3 or
 * any higher value opens the upcoming-charges purchases list.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable
import timber.log.Timber

class ResultDispatcher(val kind: Int) : MNConsumer<Any?>, Serializable {

    companion object {
        /**
         * This instance does nothing with the value beyond the cast, which throws
         * ClassCastException if data is not an Int.
         */
        val IGNORE_INTEGER = ResultDispatcher(0)
        val FLEX_SPACE_FAILURE = ResultDispatcher(1)
        val PROFILE_BADGE = ResultDispatcher(2)
        val UPCOMING_CHARGES = ResultDispatcher(3)
    }

    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                data as Int
            }
            1 -> {
                data as CommandError
                Timber.e("Failed to update the removal of coachmark for Flex Space.")
            }
            2 -> {
                data as BadgeModel
            }
            else -> {
                data as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forUpcomingCharges())
            }
        }
    }

}
