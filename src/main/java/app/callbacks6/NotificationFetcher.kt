/*
 * Casts its two arguments to MNAction and MNConsumer, calls NotificationManager.clear, then calls
 * fetch with the main activity and those two callbacks.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.notifications.NotificationManager
import java.io.Serializable

object NotificationFetcher : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(onNext: Any?, onFail: Any?) {
        onNext as MNAction
        onFail as MNConsumer<Any?>
        NotificationManager.clear()
        NotificationManager.fetch(MBApplication.getMainActivity(), onNext, onFail)
    }

}
