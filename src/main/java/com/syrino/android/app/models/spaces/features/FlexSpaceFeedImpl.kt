package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.contexts.MBApplication

/**
 * Represents the feed feature of a flex space, backed by its "feed" navigation tab. Unlike the
 * network's feed, its last-seen ids are kept on the space's own data.
 */
class FlexSpaceFeedImpl(
  data: FlexSpaceData
) : BaseFeedImpl<FlexSpaceData>(data) {
  override val id = Feed.Id(
    data.navigationTabs.firstOrNull { it.feature == "feed" }?.id ?: -1
  )

  override val remoteTopFeedIds = mutableListOf<String>()

  override val remoteLastSeenFeedIds get() = data.lastSeenFeedIds

  override fun updateRemoteLastSeen(lastSeenIds: List<String>) {
    data.lastSeenFeedIds = lastSeenIds.toMutableList()
  }

  /** Only this space's default feed query may replace the stored top ids. */
  override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {
    if (!feedInstance.isQueryDefaultSpaceFeed(OwnableSpace.get(parentId))) return
    remoteTopFeedIds.setAll(feedInstance.topFeedIds)
  }

  override val name get() = run {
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
    NetworkPresenter.getFeed(
      handler,
      SpaceFeedQuery.createForTopFeedIds(OwnableSpace.get(parentId)),
      { feedCards -> onSuccess.accept(feedCards) },
      { }
    )
  }

  /** Loads the space's top feed ids once, so new activity can be told from what was seen. */
  override fun fetchTrackingInfoIfNeeded() {
    if (!canTrackFeedActivity || remoteTopFeedIds.isNotEmpty()) return
    fetchTopFeedItems(MBApplication.getMainActivity()) { feedCards ->
      remoteTopFeedIds.setAll(feedCards.map { it.id.toString() })
    }
  }
}
