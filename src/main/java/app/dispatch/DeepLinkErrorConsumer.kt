/*
 * Reports a failed command to the deep-link context so that the pending deep link ends as an
 * error.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable

class DeepLinkErrorConsumer<T> : MNConsumer<T>, Serializable {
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
        // The value must be a CommandError; any other type makes the cast throw ClassCastException
        // before the context is signalled.
        val commandError = value as CommandError
        context.signalError(commandError)
    }
}
