/*
 * Dispatches a result to a wrapped consumer by kind. Kinds 0 to 3 expect a CommandError, and any
 * higher or negative kind expects a ButtonGutterModel. Each error kind is handled differently:
 * wrapping it in a general failure, closing the loading dialog, logging it, or handing it to
 * SearchResults.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.search.SearchResults
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class ResultRouter(
    consumer: MNConsumer<*>,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>

    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                data as CommandError
                Timber.e("Failed to fetch the network data from the provided network ID: ${data.message}")
                // The consumer gets the AppSessionResult built by generalFailure, not the
                // CommandError.
                MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(data))
            }
            1 -> {
                data as CommandError
                LoadingDialog.close()
                consumer.accept(data)
            }
            2 -> {
                data as CommandError
                Timber.d("Could not fetch tax data: %s", data.message)
                MNCallback.safeInvoke(consumer, data)
            }
            3 -> {
                data as CommandError
                // SearchResults receives the consumer itself, so this class does not call it for
                // kind 3.
                SearchResults.onSearchFailed(consumer, data)
            }
            else -> {
                data as ButtonGutterModel
                MNCallback.safeInvoke(consumer, data)
            }
        }

    }

}
