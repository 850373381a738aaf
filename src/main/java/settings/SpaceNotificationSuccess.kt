package settings

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/**
 * Success step of a space's notification switch (SpaceNotificationUpdater); the counterpart of
 * NotificationUpdateErrorLogger.
 */
class SpaceNotificationSuccess(
    val spaceId: Long,
    val enabled: Boolean
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Updated notification setting for space $spaceId: enabled = $enabled")
    }
}
