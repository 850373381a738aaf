package com.syrino.android.app.realtime.events

import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.user.InviteRequestUpdateData
import timber.log.Timber

/**
 * On the user's private channel: the host answered the user's request to join a network or space
 * ("invite_request_updated", data {"status": "pending" | "approved" | "rejected", …}).
 */
class InviteRequestUpdateEvent(private val handler: MNConsumer<InviteRequestUpdateData>) : RealtimeEvent()
{
    override fun getEvents(): Array<String> = arrayOf(EVENT_NAME)

    override fun parseAndProcess(eventName: String, json: String)
    {
        val data = try
        {
            GSON.fromJson(json, InviteRequestUpdateData::class.java)
        }
        catch (e: Exception)
        {
            Timber.w(e, "Unreadable invite request update: %s", json)
            return
        }
        MNCallback.safeInvoke(handler, data)
    }

    companion object
    {
        const val EVENT_NAME = "invite_request_updated"
        private val GSON = Gson()
    }
}
