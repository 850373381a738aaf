/*
 * Serializable action whose run() passes itself to ActionDispatcher; runThrows() picks the effect
 * by kind: 1 closes the loading dialog, 2 shows the current user's profile, 0 and 3 do nothing,
 * and every other kind triggers FragmentNavigator back handling.
 */
package app.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class UiAction(
    private val kind: Int
) : MNAction, Serializable {

    companion object {
        @JvmField val NOOP = UiAction(0)
        @JvmField val CLOSE_LOADING = UiAction(1)
        @JvmField val SHOW_PROFILE = UiAction(2)
        @JvmField val SHOW_AMBASSADOR = UiAction(3)
        @JvmField val HANDLE_BACK = UiAction(4)
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }

    override fun runThrows() {
        when (kind) {
            0 -> {
            }

            1 -> {
                LoadingDialog.close()
            }
            2 -> {
                ProfileFragment.createForCurrentUser().show()
            }
            3 -> {
            }
            else -> {
                // Reached by HANDLE_BACK (kind 4) and by any kind above 3 or below 0.
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}
