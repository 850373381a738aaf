/*
 * Adapts a network's data to the feed feature by reading id, name, position and enabled state from
 * its navigation tabs. Top feed ids from a matching feed instance are kept in a local list.
 * Last-seen ids are read from and written to the current user, not the network. Fetching top items
 * sends a top-feed-ids query for the current network through the presenter.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toDebugString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Represents the feed feature of a network, backed by its "feed" navigation tab.
 */
class NetworkFeedImpl(
  data: NetworkData
) : BaseFeedImpl<NetworkData>(data) {
  /**
   * Fixed at construction from the first tab whose feature is "feed", or -1 when there is none.
   */
  override val id = Feed.Id(
    data.navigationTabs.firstOrNull { it.feature == "feed" }?.id ?: -1
  )

  override fun updateRemoteLastSeen(lastSeenIds: List<String>) =
    User.current().updateLastSeenFeedIDs(lastSeenIds)

  override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {
    if (data.isEmpty()) return
    // Only the current network's default space feed updates the ids; other queries leave the list
    // unchanged.
    if (!feedInstance.isQueryDefaultSpaceFeed(Network.current())) return

    Timber.d("New remote top feed ids for ${data.name}: ${remoteTopFeedIds.toDebugString()} -> ${feedInstance.topFeedIds.toDebugString()}")

    remoteTopFeedIds.setAll(feedInstance.topFeedIds)
  }

  override val remoteTopFeedIds = mutableListOf<String>()
  override val remoteLastSeenFeedIds get() = User.current().lastSeenFeedIds
  override val name get() = run {
    // Looks the tab up by the stored id, so with no feed tab (id -1) the string resource is used.
    data.navigationTabs.firstOrNull { it.id == id.value }?.displayName?.toMNString()
      ?: MNString.fromStringRes(R.string.feed_feature)
  }

  override val position get() = run {
    data.navigationTabs.firstOrNull { it.feature == "feed" }?.position ?: -1
  }

  override val isEnabled get() = run {
    data.navigationTabs.any { it.feature == "feed" }
  }

  override fun fetchTopFeedItems(
    handler: SubscriptionHandler,
    onSuccess: MNConsumer<List<FeedCard>>
  ) {
    if (data.isEmpty()) return

    NetworkPresenter.getFeed(
      handler,
      SpaceFeedQuery.createForTopFeedIds(Network.current()),
      { feedCards -> onSuccess.accept(feedCards) },
      { }
    )
  }

  override fun fetchTrackingInfoIfNeeded() {}
}
