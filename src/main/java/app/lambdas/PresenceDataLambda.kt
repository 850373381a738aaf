/*
 * Binds a presence value to a consumer; each later invoke passes that same value through
 * MNCallback.safeInvoke.
 */
package app.lambdas

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PresenceData

class PresenceDataLambda(val consumer: MNConsumer<PresenceData>, val data: PresenceData) : (() -> Unit) {
    override fun invoke() {
        MNCallback.safeInvoke(consumer, data)
    }
}
