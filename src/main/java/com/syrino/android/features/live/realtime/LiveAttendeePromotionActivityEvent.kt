/*
 * Applies attendee promotion and demotion events to the single LiveSpace given at construction,
 * passing the event name and parsed payload to its updateFromRealtime.
 */
package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.presenters.utils.JsonConverter

class LiveAttendeePromotionActivityEvent(private val liveSpace: LiveSpace)
    : RealtimeEvent()
{
    override fun getEvents(): Array<String> = arrayOf(
        "attendee_promoted",
        "attendee_demoted"
    )

    override fun parseAndProcess(eventName: String, json: String) {
        // The payload is not checked against the bound space, so every event of these two names
        // goes to that space.
        if (eventName.isEqualAny("attendee_promoted", "attendee_demoted"))
        {
            val data: LiveVideoAttendeeUpdateData = JsonConverter.deserializeLiveVideoAttendeeUpdateData(json)

            liveSpace.updateFromRealtime(eventName, data)
        }
    }
}
