/*
 * Wraps an integer kind as a serializable action. run() hands the instance to ActionDispatcher,
 * and runThrows() does the work chosen by kind: 0 and 1 do nothing, 2 through 4 trigger
 * FragmentNavigator back handling, and any other value opens the events screen.
 */
package app.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.screens.EventsFragment
import java.io.Serializable
import timber.log.Timber

class NavigationAction(
    private val kind: Int
) : MNAction, Serializable {

    companion object {
        @JvmField val NOOP = NavigationAction(0)
        @JvmField val SHOW_BOTTOM_TABS = NavigationAction(1)
        @JvmField val SHOW_CHAT_BACK = NavigationAction(2)
        @JvmField val SHOW_GIF_PICKER_BACK = NavigationAction(3)
        @JvmField val SHOW_WELCOME_BACK = NavigationAction(4)
        @JvmField val SHOW_EVENTS = NavigationAction(5)
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }

    override fun runThrows() {
        when (kind) {
            0 -> {
            }

            1 -> {
            }
            2 -> {
                FragmentNavigator.handleBackPressed()
            }
            3 -> {
                FragmentNavigator.handleBackPressed()
            }
            4 -> {
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                // Reached by SHOW_EVENTS (kind 5) and by any kind outside 0 to 4, so a kind of 7
                // also opens the events screen.
                Timber.d("All Events Selected")
                EventsFragment.create().show()
            }
        }
    }
}
