package com.syrino.android.features.talrinor.presenters.network.pusher.events

import com.google.gson.Gson
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemUpdateData
import timber.log.Timber

/**
 * Listens on the user's channel for checklist items that were completed elsewhere and applies the
 * new progress to the current network's checklist.
 */
class TalriNorActivityEvent : RealtimeEvent() {
    override fun getEvents(): Array<String> = arrayOf(ITEM_UPDATED)

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            ITEM_UPDATED -> {
                val data = try {
                    Gson().fromJson(json, TalriNorItemUpdateData::class.java)
                } catch (e: Exception) {
                    Timber.w(e, "Could not parse checklist update")
                    null
                } ?: return
                Network.current().talriNor.updateFromRealtime(data)
            }
        }
    }

    companion object {
        const val ITEM_UPDATED = "talrinor_item_updated"
    }
}
