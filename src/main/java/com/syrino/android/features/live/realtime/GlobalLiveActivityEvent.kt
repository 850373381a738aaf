/*
 * Keeps the current network's gallery of online live spaces in step with broadcast start and stop
 * events. A stop removes the space by id, and a start refetches the space and adds it. The gallery
 * is shared through Network.current(), so these updates land on whichever network is current when
 * the event arrives.
 */
package com.syrino.android.features.live.realtime

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.live.data.LiveVideoUpdateData
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.RxUtil

class GlobalLiveActivityEvent : RealtimeEvent() {
    /**
     * These names must match the branches in parseAndProcess, and any other event name reaching it
     * falls through both branches and is ignored.
     */
    override fun getEvents(): Array<String> = arrayOf(
        "live_space_broadcast_started",
        "live_space_broadcast_stopped"
    )

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "live_space_broadcast_stopped" -> {
                val parsedData: LiveVideoUpdateData = JsonConverter.deserializeLiveVideoUpdateData(json)

                // The space is removed only when Spaces already holds it as a LiveSpace; an
                // unknown id or another space type leaves the gallery unchanged.
                when (val liveSpace = Spaces.get(parsedData.id)) {
                    is LiveSpace -> Network.current().onlineLiveSpaces.dynamicRemove(parsedData.id)
                }
            }

            "live_space_broadcast_started" -> {
                val parsedData: SpaceData = JsonConverter.deserializeLiveSpaceData(json)

                // Only the id from the payload is used; the space is refetched and joins the
                // network's live gallery, and a failed fetch does nothing.
                LiveSpace.forceFetch(
                    FragmentNavigator.getCurrentFragment(),
                    parsedData.id,
                    { Network.current().onlineLiveSpaces.dynamicAdd(it) },
                    RxUtil.getEmptyConsumer()
                )
            }
        }
    }
}
