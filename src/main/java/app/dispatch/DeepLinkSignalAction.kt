/*
 * Signals success on its deep-link context whenever it runs, so a plain completion callback can
 * finish a deep link; every variant does the same.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

class DeepLinkSignalAction : MNAction, Serializable {
    // Selects which callback this instance performs
    @JvmField
    val variant: Int
    @JvmField
    val context: DeepLinkContext

    constructor(context: DeepLinkContext, variant: Int) {
        this.variant = variant
        this.context = context
    }
    override fun runThrows() {
        context.signalSuccess()
    }
}
