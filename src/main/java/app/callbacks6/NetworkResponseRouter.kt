/*
 * Routes one network callback result to a wrapped consumer, with kind fixed at construction
 * deciding how data is cast and converted. The error kinds log a CommandError and forward it or a
 * result built from it. The success kinds cache, convert or pass the payload along. Some branches
 * call accept directly and others go through MNCallback.safeInvoke.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.FeedCard
import java.io.Serializable
import timber.log.Timber

class NetworkResponseRouter(consumer: MNConsumer<*>, val kind: Int) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>

    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                data as CommandError
                AppSession.run {
                    Timber.d("Failed to resolve user token from MUAT: ${data.message} (HTTP ${data.status})")
                    // The consumer gets the AppSessionResult from muatFailure, not the raw
                    // CommandError.
                    MNCallback.safeInvoke(consumer, AppSessionResult.muatFailure(data))
                }
            }
            1 -> {
                data as LiveSpace
                // The space is cached before the consumer sees it.
                Spaces.cache(data)
                consumer.accept(data)
            }
            2 -> {
                data as ListData<PostData>
                // Each item maps to one FeedCard, so the consumer gets a list of the same length,
                // which is empty when items is empty.
                consumer.accept(data.items.map { item -> FeedCard.createFromPostData(item) })
            }
            3 -> {
                data as CommandError
                Timber.e("Delete comment failed: ${data.message}")
                MNCallback.safeInvoke(consumer, data)
            }
            4 -> {
                data as OwnableSpace
                consumer.accept(data)
            }
            else -> {
                // Every kind above 4, and any negative kind, lands here.
                data as CommandError
                consumer.accept(data)
            }
        }
    }
}
