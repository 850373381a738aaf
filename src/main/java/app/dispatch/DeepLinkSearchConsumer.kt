/*
 * Finishes search deep links: variant 0 logs a failed invite command and signals it as an error,
 * while other variants open search for the context's space with its optional term and signal
 * success.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.search.screens.SearchFragment
import timber.log.Timber
import java.io.Serializable

class DeepLinkSearchConsumer<T> : MNConsumer<T>, Serializable {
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
        when (variant) {
            0 -> {
                val err = value as CommandError
                Timber.e("Could not launch invite: %s", err.message)
                context.signalError(err)
            }
            else -> {
                // The received space is used only for its name in the log; the search screen takes
                // the space id and the term from the context.
                val result: Space = value as OwnableSpace
                SearchFragment.create(context.spaceId, context.searchParam).show()
                context.signalSuccess()
                Timber.d("Launching Search for space %s with an optional search term %s", result.name, context.searchParam)
            }
        }
    }
}
