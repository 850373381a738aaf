/*
 * After a post is saved, either marks affected space feeds stale or stores the new card directly,
 * and then runs onSuccess. Feeds of the current network's space are always checked, and so are
 * feeds of the given space when it differs. A feed counts as stale only if its query is a
 * SpaceFeedQuery whose clearFiltersAndSorting returned true.
 */
package feed.handlers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import java.io.Serializable

class PostSaveConsumer(
    val skipFeedUpdate: Boolean,
    val spaceId: Long,
    val onSuccess: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun accept(o: Any?) = ConsumerBridge.dispatchConsumer(this, o)

    override fun acceptThrows(o: Any?) {

        // The cast as a statement lets o be used as PostData below, and it throws if any other
        // type arrives.
        o as PostData

        if (!skipFeedUpdate) {
            // Clears filters and sorting of a space feed and marks it stale; returns whether it did so
            val checkStale = { instance: FeedInstance ->
                val query = instance.query as? SpaceFeedQuery
                val wasStale = (query != null) && query.clearFiltersAndSorting()

                if (wasStale) {
                    instance.signalCollectionStale()
                }

                wasStale
            }

            var atLeastOneStale = false
            for (instance in Feed.findInstancesForSpace(Network.current().id, -1L)) {
                if (checkStale(instance)) {
                    atLeastOneStale = true
                }
            }

            // Skipping this when the ids match avoids checking the same instances twice.
            if (spaceId != Network.current().id) {
                for (instance in Feed.findInstancesForSpace(spaceId, -1L)) {
                    if (checkStale(instance)) {
                        atLeastOneStale = true
                    }
                }
            }

            // Only store the card directly when no feed was marked for reloading
            if (!atLeastOneStale) {
                Feed.storeCard(FeedCard.createFromPostData(o), true)
            }
        }

        // onSuccess also runs when skipFeedUpdate is true.
        onSuccess.run()
    }
}
