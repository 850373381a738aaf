/*
 * Gson-serialized snapshot of a feed for local caching, holding up to ten feed entries and the
 * server time when they were captured. `from` builds it by copying the first items of a
 * `FeedInstance` and stamping the current server time. The age and staleness checks later compare
 * that stamp against server time again.
 */
package com.syrino.android.features.feed.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.feed.models.FeedInstance
import java.util.concurrent.TimeUnit

class FeedCacheData : JsonData()
{
    @SerializedName("timestamp")
    var timestamp : Long = 0L

    @SerializedName("feed")
    var feedList : MutableList<FeedData> = mutableListOf()

    val feedAgeInMinutes: Long
        get() = TimeKeeper.getDateDiff(timestamp, TimeKeeper.getInstance().getServerTimeMillis(), TimeUnit.MINUTES)

    override fun isEmpty() = feedList.isEmpty()

    /**
     * Uses `>=`, so with a configured interval of 30, a feed aged 30 minutes is already stale and
     * one aged 29 is not.
     */
    val isStale : Boolean
        get() = feedAgeInMinutes >= AppConfig.getFeedStaleIntervalMinutes()

    companion object
    {
        private const val FEED_CACHE_ITEM_LIMIT = 10

        fun from(model: FeedInstance): FeedCacheData
        {
            val data = FeedCacheData()

            // `take` keeps the model's order and copies fewer items if fewer exist; an empty model
            // gives an empty list, so `isEmpty` reports true.
            data.feedList.addAll(model
                                     .take(FEED_CACHE_ITEM_LIMIT)
                                     .map { it.feedData })
            data.timestamp = TimeKeeper.getInstance().getServerTimeMillis()

            return data
        }
    }
}
