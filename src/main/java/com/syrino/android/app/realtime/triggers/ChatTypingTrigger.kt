package com.syrino.android.app.realtime.triggers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrino.android.app.realtime.RealtimeTrigger
import com.syrino.android.data.models.User

/**
 * Tells the other members of a conversation that the current user started or stopped typing; the
 * payload carries the user as ChatTypingEvent reads it ({"user": {id, first_name, last_name, name, …}}).
 */
class ChatTypingTrigger(val typing: Boolean) : RealtimeTrigger()
{
    override fun getEventName(): String = if (typing) START_TYPING else STOP_TYPING

    override fun serializePayload(): String
    {
        val payload = JsonObject()
        payload.add("user", GSON.toJsonTree(User.current().toPersonTiny()))
        return GSON.toJson(payload)
    }

    companion object
    {
        const val START_TYPING = "client-user_start_typing"
        const val STOP_TYPING = "client-user_stop_typing"
        private val GSON = Gson()
    }
}
