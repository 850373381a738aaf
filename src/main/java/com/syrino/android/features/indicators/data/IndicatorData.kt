/*
 * Gson fills these fields from the keys named below. A key missing from the response keeps its
 * default, so a missing space_id stays -1. IndicatorsRepository.updateIndicators copies the other
 * fields onto the Indicators of the space that spaceId picks.
 */
package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName

/** A space's activity as the server reports it, for the drawer's indicators. */
class IndicatorData {
    @SerializedName("space_id")
    var spaceId: Long = -1

    @SerializedName("conversation_id")
    var conversationId: Long = -1

    @SerializedName("unread_message_count")
    var unreadMessageCount: Int = 0

    @SerializedName("has_new_feed_items")
    var hasNewFeedItems: Boolean = false

    @SerializedName("has_new_events")
    var hasNewEvents: Boolean = false

    @SerializedName("has_new_coursework")
    var hasNewCoursework: Boolean = false

    @SerializedName("has_online_live_space")
    var hasOnlineLiveSpace: Boolean = false
}
