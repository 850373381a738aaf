/*
 * Delivers realtime chat messages to the injected consumer as ChatMessageData, parsed from the raw
 * JSON payload.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.presenters.utils.JsonConverter

class ChatMessageEvent(private val handler: MNConsumer<ChatMessageData>) : RealtimeEvent() {
	override fun getEvents() = arrayOf("new_message", "updated_message")

	/**
	 * eventName is not consulted, so new and updated messages reach the handler in the same form.
	 */
	public override fun parseAndProcess(eventName: String, json: String) =
		MNCallback.safeInvoke(handler, JsonConverter.deserializeMessageData(json))
}
