package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Every call treats result as a CommandError whatever the type, so any other result throws
 * ClassCastException before anything is signalled.
 */
class ErrorSignalConsumer(

    /* The deep-link context the callback reports to. */
    val target: DeepLinkContext,

    /* Selects which callback body runs; both bodies report the error. */
    val type: Int,
): MNConsumer<Any?>, Serializable {

    @Suppress("USELESS_CAST", "UNCHECKED_CAST")
    override fun acceptThrows(result: Any?) {
        result as CommandError
        /* Report the failure to the deep-link context. */
        DeepLinkRouter.apply {
            target.signalError(result)
        }
    }
}
