/*
 * Serves settings and profile callbacks through one MNConsumer class keyed by an integer kind.
 * accept sends each value to ConsumerBridge.dispatch unchanged. acceptThrows casts the value to
 * its kind's type, then either logs a failed advertisement click or opens the profile editor. Six
 * shared instances, kinds 0 to 5, are held in the companion object.
 */
package app.handlers3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable
import timber.log.Timber

/**
 * Shared MNConsumer whose behaviour is selected by [kind].
 */
class SettingsClickConsumer(@JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Kinds 1 to 4 stop after the cast, which throws on null or on a value that is not the
     * expected type.
     */
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                val error = data as CommandError
                Timber.e("Send Advertisement Click Failed: %s", error.message)
            }
            1 -> {
                val error = data as CommandError
            }
            2 -> {
                val error = data as CommandError
            }
            3 -> {
                val error = data as CommandError
            }
            4 -> {
                val component = data as LegacyButtonComponent
            }
            else -> {
                // Kind 5 (editProfileClicked) and any unlisted kind reach here; a fresh editor
                // fragment is created and shown on each call.
                val widget = data as NavigationButtonModel
                Timber.d("Edit Profile Clicked")
                ProfileEditFragment.create().show()
            }
        }
    }

    override fun accept(data: Any?) {
        when (kind) {
            0 -> ConsumerBridge.dispatch(this, data)
            1 -> ConsumerBridge.dispatch(this, data)
            2 -> ConsumerBridge.dispatch(this, data)
            3 -> ConsumerBridge.dispatch(this, data)
            4 -> ConsumerBridge.dispatch(this, data)
            else -> ConsumerBridge.dispatch(this, data)
        }
    }

    companion object {
        @JvmField val advertClickFailed = SettingsClickConsumer(0)
        @JvmField val profileErrorChecked = SettingsClickConsumer(1)
        @JvmField val NAME_ERROR_CHECKED = SettingsClickConsumer(2)
        @JvmField val profileErrorIgnored = SettingsClickConsumer(3)
        @JvmField val profileCardTapped = SettingsClickConsumer(4)
        @JvmField val editProfileClicked = SettingsClickConsumer(5)
    }
}
