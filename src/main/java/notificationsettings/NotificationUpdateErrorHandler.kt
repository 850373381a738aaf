/*
 * Logs that a notification setting for the given space could not be updated. Any incoming value
 * that is not a CommandError makes the cast throw first.
 */
package notificationsettings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class NotificationUpdateErrorHandler(private val spaceId: Long) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(throwable: Any?) {
        val error = throwable as CommandError

        Timber.e("Could not update notification setting for space: $spaceId")
    }
}
