package com.syrino.android.features.indicators.api

import com.syrino.android.data.models.Event

/**
 * The activity of one space: live broadcasts and events, unread chat messages, and new feed
 * items, events and coursework.
 */
data class Indicators(
    val spaceId: Long,
    val conversationId: Long = -1,
    val unreadMessageCount: Int = 0,
    val hasNewFeedItems: Boolean = false,
    val hasNewEvents: Boolean = false,
    val hasNewCoursework: Boolean = false,
    val hasOnlineLiveSpace: Boolean = false,
    val event: Event = Event.EMPTY,
    val lastSeenFeedIds: List<String> = emptyList(),
) {
    /** The space's next event (the name its readers use). */
    val upcomingEvent: Event get() = event

    /** An event of the space is on now. */
    val hasLiveEvent: Boolean get() = event.isNotEmpty() && event.isLive()
}
