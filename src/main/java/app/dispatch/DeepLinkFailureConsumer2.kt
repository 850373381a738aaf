/*
 * Forwards a failed command to the deep-link context as an error, first logging a space-fetch
 * failure when the instance was built with variant 1.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

class DeepLinkFailureConsumer2<T> : MNConsumer<T>, Serializable {
    // Selects which callback this instance performs
    @JvmField
    val variant: Int
    @JvmField
    val context: DeepLinkContext

    constructor(context: DeepLinkContext, variant: Int) {
        this.variant = variant
        this.context = context
    }
    override fun acceptThrows(value: T) {
        val err = value as CommandError
        // Only variant 1 logs; every variant still signals the error below, so the log adds to the
        // signal and never replaces it.
        if (variant == 1) {
            Timber.e("Could not fetch space: %s", err.message)
        }
        context.signalError(err)
    }
}
