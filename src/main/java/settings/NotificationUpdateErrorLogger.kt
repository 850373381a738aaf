/*
 * Error callback that logs which space's notification setting failed to update. It ignores the
 * error argument and logs only the space id.
 */
package settings

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable
import timber.log.Timber

class NotificationUpdateErrorLogger constructor(
    val spaceId : Long
): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(error: Any?) {
        Timber.e("Could not update notification setting for space: $spaceId")
    }
}
