/*
 * Parameterless actions chosen by index. Index 0 opens search for the current space unless search
 * is already showing, 1 does nothing, and every other index opens the help page in a browser.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.search.screens.SearchFragment
import java.io.Serializable

class NavigationAction2(val index: Int) : MNAction, Serializable {
    override fun runThrows() {
        when(index) {
            0 -> if (FragmentNavigator.getCurrentFragment() !is SearchFragment) {
                // Spaces.currentSpace.value must be a Space; a null or any other type fails the
                // cast and throws.
                SearchFragment.create((Spaces.currentSpace.value as Space).id).show()
            }
            1 -> { //NOOP_ACTION
            }
            else -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
        }
    }

    companion object {
        /**
         * Shared instances, one per branch; the help action uses index 2, which reaches the else
         * branch.
         */
        @JvmField val SEARCH_ACTION = NavigationAction2(0)
        @JvmField val NOOP_ACTION = NavigationAction2(1)
        @JvmField val HELP_ACTION = NavigationAction2(2)
    }

}
