/*
 * Tracks "new activity" for a space's feed by comparing lists of feed ids. remoteTopFeedIds,
 * filled by checkForNewActivity or updateRemoteTopFeedIds, is compared with the server's last-seen
 * ids to give hasFeedNewActivity, and with the local feed instance's top ids to give
 * isSpaceFeedStale. trackDisplayedLatestFeed reports the shown ids to the server and records them
 * as last seen once the server accepts them. Every tracking path is gated by canTrackFeedActivity,
 * and a badge dismissal timestamp drives throttling.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.extensions.withSpaceId
import com.syrino.android.legacy.BroadcastUtil
import android.os.Bundle
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.contentNotEquals
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.feed.models.Feed as FeedModel
import com.syrino.android.features.feed.models.FeedInstance
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.util.concurrent.TimeUnit

abstract class BaseFeedImpl<T : OwnableSpaceData>(
    var data: T,
) : Feed<T> {
    override val parentId get() = data.id

    /**
     * -1 means the badge was never dismissed; the value is held in memory on this instance only.
     */
    private var lastNewActivityBadgeDismiss = -1L

    abstract val remoteLastSeenFeedIds: List<String>
    /**
     * Reading this may create the feed instance for the space; it is empty whenever tracking is
     * not allowed.
     */
    private val localLastSeenFeedIds: List<String> get() {
        return if (canTrackFeedActivity)
            FeedModel.getOrCreateFeedInstanceForSpace(OwnableSpace.get(parentId)).topFeedIds
        else emptyList()
    }

    abstract fun updateRemoteLastSeen(lastSeenIds: List<String>)

    override fun updateRemoteLastSeen(payload: FeedUpdateData) {
        updateRemoteLastSeen(payload.lastSeenFeedIds)
    }

    override val defaultFeedSortId: String
        get() = data.defaultSortId

    /**
     * toList returns a copy, so callers cannot change the data's collection through it.
     */
    override val feedSorts: List<FeedQueryEntry>
        get() = data.feedSorts.toList()

    override val feedFilters: List<FeedQueryEntry>
        get() = data.feedFilters.toList()

    /**
     * Linear search by id; returns null, after logging an error, when no sort matches, including
     * when feedSorts is empty.
     */
    override val defaultFeedSortEntry: FeedQueryEntry? get() {
        for (entry in feedSorts) {
            if (StringUtils.equals(entry.id, defaultFeedSortId)) {
                return entry
            }
        }

        Timber.e("Default sort ID not found in collection of feed sorts.")
        return null
    }

    /*
     * Workflow for new activity badge
     */

    /**
     * Reloads the space's top feed ids from the server (only while tracking is allowed), then hands
     * the server's last-seen ids to [onChecked]; hasFeedNewActivity compares the two.
     */
    protected fun checkForNewActivity(onChecked: (List<String>) -> Unit) {
        // When tracking is not allowed, onChecked is never called.
        if (!canTrackFeedActivity) return
        NetworkPresenter.getFeed(
            MBApplication.getMainActivity(),
            com.syrino.android.features.feed.query.SpaceFeedQuery.createForTopFeedIds(OwnableSpace.get(parentId)),
            { feedCards ->
                (remoteTopFeedIds as? MutableList<String>)?.let { ids ->
                    ids.clear()
                    ids.addAll(feedCards.map { it.id.toString() })
                }
                // Runs after the top ids have been replaced, so any comparison made in onChecked
                // sees the fresh ids.
                onChecked(remoteLastSeenFeedIds)
                // The feed screens (their "New activity" badge) and the space header see the new top ids.
                BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(parentId))
                BroadcastUtil.sendLocalBroadcast("event:data:header_activity", Bundle().withSpaceId(parentId))
            },
            { }
        )
    }

    override fun checkFeedForNewActivity() {
        // Hands the server's current last-seen ids back to updateRemoteLastSeen once the top ids
        // have been reloaded.
        checkForNewActivity { updateRemoteLastSeen(it) }
    }

    override val hasFeedNewActivity: Boolean
        get() {
            if (canTrackFeedActivity) {
                // True when the two id lists differ by contentNotEquals; always false when
                // tracking is not allowed.
                val result = contentNotEquals(remoteTopFeedIds, remoteLastSeenFeedIds)
                Timber.d("hasFeedNewActivity(${data.name}): ${remoteTopFeedIds.toDebugString()} == ${remoteLastSeenFeedIds.toDebugString()} -> $result")
                return result
            }

            return false
        }

    override fun hasFeedFilters(): Boolean {
        return data.feedFilters.isNotEmpty()
    }

    override fun hasFeedSorts(): Boolean {
        return data.feedSorts.isNotEmpty()
    }

    override val isSpaceFeedStale: Boolean get() {
        if (canTrackFeedActivity) {
            // True when the local feed instance's top ids differ from the remote top ids, which
            // means the displayed feed needs reloading.
            val result = contentNotEquals(remoteTopFeedIds, localLastSeenFeedIds)
            Timber.d("isSpaceFeedStale(${data.name}): ${remoteTopFeedIds.toDebugString()} == ${localLastSeenFeedIds.toDebugString()} -> $result")
            return result
        }

        return false
    }

    override fun trackDisplayedLatestFeed(feedInstance: FeedInstance) {
        if (!canTrackFeedActivity) return

        // The remote top ids are updated from the shown instance before its ids are read and sent.
        updateRemoteTopFeedIds(feedInstance)
        val latestFeedIds = feedInstance.topFeedIds

        if (canTrackFeedActivity) {
            // Last seen is recorded only after the server accepts the update. A failure is ignored
            // and leaves last seen unchanged, so hasFeedNewActivity can stay true.
            NetworkPresenter.updateSpaceLastSeen(
                MBApplication.getMainActivity(),
                parentId,
                latestFeedIds,
                { updateRemoteLastSeen(latestFeedIds) },
                { }
            )
        }
    }

    override fun trackNewActivityBadgeDismissed() {
        // Server time is used so this timestamp matches the clock used in the throttle check.
        lastNewActivityBadgeDismiss = TimeKeeper.getInstance().serverTimeMillis
    }

    override val shouldNewActivityBeThrottled: Boolean
        get() {
            val lastBadgeDismissTime = lastNewActivityBadgeDismiss
            // If the badge was never dismissed, there is no throttling.
            if (lastBadgeDismissTime <= -1L) {
                return false
            }

            val timeSinceLastDismiss = TimeKeeper.getDateDiff(lastBadgeDismissTime,
                TimeKeeper.getInstance().serverTimeMillis, TimeUnit.SECONDS)
            // Example: with a 300-second throttle and a dismissal 120 seconds ago, 120 < 300 gives
            // true; from 300 seconds on it gives false.
            val shouldThrottle = timeSinceLastDismiss < AppConfig.getNewActivityThrottleSeconds()
            Timber.d("Last badge dismiss timestamp: $lastNewActivityBadgeDismiss, " +
                    "time since last dismiss: $timeSinceLastDismiss seconds, " +
                    "throttle server value: ${AppConfig.getNewActivityThrottleSeconds()} seconds, " +
                    "should throttle? $shouldThrottle")

            return shouldThrottle
        }

    /**
     * Requires non-empty data and membership in the space, which is looked up through OwnableSpace
     * on every read.
     */
    val canTrackFeedActivity: Boolean get() =
        data.isNotEmpty && OwnableSpace.get(parentId).isMember

    /**
     * Replacing data also changes parentId, and with it which space every lookup above targets.
     */
    override fun updateData(data: T) {
        this.data = data
    }
}
