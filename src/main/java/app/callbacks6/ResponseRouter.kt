/*
 * Routes a callback result to a wrapped consumer according to kind. Kind 0 turns a session refresh
 * result into an AppSession state, 100 on success and 999 on failure, and then forwards it. Kind 1
 * reduces a conversation page to one entry. The remaining kinds cast and forward, and kind 2 also
 * logs the error.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import java.io.Serializable
import timber.log.Timber

class ResponseRouter(
    consumer: MNConsumer<*>,
    val kind: Int
): MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>

    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                data as AppSessionResult
                if (data.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    AppSession.setState(100)
                    // A new AppSessionResult.success() is forwarded in place of the one received,
                    // while the failure branch forwards data itself.
                    MNCallback.safeInvoke(consumer, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign up!")
                    AppSession.setState(999)
                    MNCallback.safeInvoke(consumer, data)
                }
            }
            1 -> {
                data as ListData<ConversationData>
                // An empty page yields a new default ConversationData rather than failing on
                // items[0]; otherwise only the first item is passed on and the rest are dropped.
                consumer.accept(if (data.items.isEmpty()) ConversationData() else data.items[0])
            }
            2 -> {
                data as CommandError
                Timber.e("Failed to fetch child thread: ${data.message}")
                MNCallback.safeInvoke(consumer, data)
            }
            3 -> {
                data as BadgeModel
                MNCallback.safeInvoke(consumer, data)
            }
            else -> {
                data as AvatarGutterModel
                MNCallback.safeInvoke(consumer, data)
            }
        }
    }

}
