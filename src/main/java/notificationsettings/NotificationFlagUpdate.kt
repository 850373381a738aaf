/*
 * Writes the chosen enabled flag into the notification settings item so that it matches the
 * requested state. It then logs the space id and the flag.
 */
package notificationsettings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.NotificationSettingsData
import java.io.Serializable
import timber.log.Timber

class NotificationFlagUpdate(private val item: NotificationSettingsData, private val enabled: Boolean, private val spaceId: Long) : MNAction, Serializable {
    override fun runThrows() {
        item.value = enabled

        Timber.d("Successfully updates space notification flag: $spaceId: $enabled")
    }
}
