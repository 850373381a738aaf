/*
 * Runs the feed instance's after-fetch callback, if one is set, with whether the first page was
 * fetched and the card count.
 */
package feed.handlers

import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance

class AfterFetchNotifier(
    val instance: FeedInstance,
    val cards: List<FeedCard>
): () -> Unit {
    override operator fun invoke() {
        instance.onAfterFetch?.accept(instance.query.paginator.isFirstPage(), cards.size)
    }
}
