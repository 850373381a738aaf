/*
 * Handles broadcast start and stop events for live spaces, plus attendee join and leave events
 * while the multispeaker flag is off. A stop clears the space's preview from up to two feeds and
 * then notifies listeners on the loaded space. A start only refreshes the active state of a space
 * already loaded in Spaces. Join and leave payloads go to the owning space's updateFromRealtime.
 */
package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoUpdateData
import com.syrino.android.features.live.data.LiveVideoUserUpdateData
import com.syrino.android.presenters.utils.JsonConverter

/**
 *  Note: below 3 events are separated to different Activity Events.
 *  @see [GlobalLiveActivityEvent] -> "live_space_broadcast_started", "live_space_broadcast_stopped" events
 *  @see [LiveAttendeeGeneralActivityEvent] -> "user_join", "user_leave" events
 *  @see [LiveAttendeePromotionActivityEvent] -> "attendee_promoted", "attendee_demoted" events
 */
@Deprecated(
    message = "This is deprecated and will be removed once Multispeaker and Flex Spaces features are deployed fully stable.",
    replaceWith = ReplaceWith("For Live Space General Events, GlobalLiveActivityEvent. For Live Attendees General Events, LiveAttendeeGeneralActivityEvent. For Live Attendees Promotion Events, LiveAttendeePromotionActivityEvent")
)
class LiveActivityEvent
    : RealtimeEvent()
{
    override fun getEvents(): Array<String> = arrayOf(
        "live_space_broadcast_started",
        "live_space_broadcast_stopped",
        "user_join",
        "user_leave"
    )

    override fun parseAndProcess(eventName: String, json: String) {
        // Branches are checked in order, so the two broadcast events are handled whatever the
        // feature flag says.
        if (eventName == "live_space_broadcast_stopped")
        {
            val data: LiveVideoUpdateData = JsonConverter.deserializeLiveVideoUpdateData(json)

            // There may be no feed instance for a space, and then the preview removal is skipped.
            var instance: FeedInstance? = Feed.getFeedInstanceForSpace(Network.current().id)
            instance?.removeLiveSpacePreview(data.id)

            // The payload's spaceId names the space hosting the live space. When the live space
            // belongs to a different network, its preview is also cleared from that space's feed.
            // Otherwise the current network's feed has already been handled.
            if (data.spaceId != Network.current().id)
            {
                instance = Feed.getFeedInstanceForSpace(data.spaceId)
                instance?.removeLiveSpacePreview(data.id)
            }

            (Spaces.get(data.id) as? LiveSpace)?.notifyPropertyChanged(1)
        }
        else if (eventName == "live_space_broadcast_started")
        {
            // Unlike the start handler in GlobalLiveActivityEvent, nothing is fetched here, so a
            // start for a space not yet loaded changes nothing.
            val data: LiveSpaceData = JsonConverter.deserializeLiveSpaceData(json)

            (Spaces.get(data.id) as? LiveSpace)?.isActive = data.isActive
        }
        else if (!Network.current().isFeatureFlagEnabled(FeatureFlag.MULTISPEAKER)
            && eventName.isEqualAny("user_join", "user_leave"))
        {
            // These payloads are looked up by spaceId, not by id as the broadcast events are.
            val data: LiveVideoUserUpdateData = JsonConverter.deserializeLiveVideoUserUpdateData(json)

            (Spaces.get(data.spaceId) as? LiveSpace)?.updateFromRealtime(eventName, data)
        }
    }
}
