/*
 * Routes a feed response by which. Case 0 logs a CommandError and passes it to the receiver
 * through MNCallback.safeInvoke. Any other value builds a PostCard from EventData, stores it in
 * Feed and hands the card to the receiver.
 */
package app.content.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import java.io.Serializable
import timber.log.Timber

class FeedCardConsumer(
    receiver: MNConsumer<*>,
    private val which: Int
) : MNConsumer<Any>, Serializable {
    /**
     * The cast is unchecked because of erasure, so a receiver with the wrong element type fails
     * only when accept runs.
     */
    @Suppress("UNCHECKED_CAST") private val receiver = receiver as MNConsumer<Any>

    override fun acceptThrows(item: Any) {
        when (which) {
            0 -> {
                item as CommandError
                Timber.e("Children comments fetch failure: ${item.message}")
                MNCallback.safeInvoke(receiver, item)
            }

            else -> {
                item as EventData
                val card = PostCard.create(item)
                Feed.storeCard(PostCard.create(item), false)
                receiver.accept(card)
            }
        }
    }

}
