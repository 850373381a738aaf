package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.webui.WebUiNavigator
import java.io.Serializable

/**
 * Type 0 handles the fetched Space. Any other type handles the fetch failure. Both paths end the
 * deep link with a signal.
 */
class EventCreateConsumer(

    /* The deep-link context the callback reports to. */
    val target: DeepLinkContext,

    /* Selects which callback body runs. */
    val type: Int,
): MNConsumer<Any?>, Serializable {

    @Suppress("USELESS_CAST", "UNCHECKED_CAST")
    override fun acceptThrows(result: Any?) {
        when (type) {
            0 -> {
                result as OwnableSpace
                // signalSuccess and signalError are reached through DeepLinkRouter.apply, which
                // puts them in scope for target.
                DeepLinkRouter.apply {
                    if (result.canCreate("event")) {
                        // The event editor is shown before success is signalled.
                        WebUiNavigator.inSpace(result).createEvent().show()
                        target.signalSuccess()
                    } else {
                        /* Without create permission, finish without opening the editor. */
                        target.signalSuccess()
                    }
                }
            }
            else -> {
                result as CommandError
                /* Report the failure to the deep-link context. */
                DeepLinkRouter.apply {
                    target.signalError(result)
                }
            }
        }
    }
}
