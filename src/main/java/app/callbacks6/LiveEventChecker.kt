/*
 * Casts its two arguments to MNAction and MNConsumer, then passes them to checkForLiveEvents on
 * the current Network's event feature, with true as the first argument.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import java.io.Serializable

object LiveEventChecker : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(onSuccess: Any?, onError: Any?) {
        // A wrong type throws ClassCastException before any check starts.
        onSuccess as MNAction
        onError as MNConsumer<Any?>
        Network.current().eventFeature.checkForLiveEvents(true, onSuccess, onError)
    }

}
