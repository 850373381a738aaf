package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.live.data.LiveVideoUserUpdateData
import com.syrino.android.presenters.utils.JsonConverter

/**
 * Each instance is tied to one LiveSpace; every member who joins or leaves it, as its channel tells,
 * is applied to that space.
 */
class LiveAttendeeGeneralActivityEvent(private val liveSpace: LiveSpace)
    : RealtimeEvent()
{
    override fun getEvents(): Array<String> = arrayOf(
        "user_join",
        "user_leave"
    )

    override fun parseAndProcess(eventName: String, json: String) {
        if (eventName.isEqualAny("user_join", "user_leave"))
        {
            val data: LiveVideoUserUpdateData = JsonConverter.deserializeLiveVideoUserUpdateData(json)

            liveSpace.updateFromRealtime(eventName, data)
        }
    }
}
