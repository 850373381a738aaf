package settings

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/**
 * Success step of SettingsNotificationsFragment.commitDeliverySetting: the user's pending
 * notification changes reached the server. [sendUpdateToServer] is true when a delivery method
 * (email or push) was switched, false for the frequency and per-type settings.
 */
class CommitChangeHandler(val sendUpdateToServer: Boolean) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Saved user notification changes (delivery method changed: $sendUpdateToServer)")
    }
}
