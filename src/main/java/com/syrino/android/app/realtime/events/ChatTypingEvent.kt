/*
 * Relays typing start and stop notifications to the injected consumer as TypingEventData, taking
 * the typing state from the event name rather than from the payload.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.presenters.utils.JsonConverter

class ChatTypingEvent(private val handler: MNConsumer<TypingEventData>) : RealtimeEvent() {
	override fun getEvents(): Array<String> =
		arrayOf("client-user_start_typing", "client-user_stop_typing")

	public override fun parseAndProcess(eventName: String, json: String) {
		if (!isApplicationReady()) return
		JsonConverter.deserializeTypingData(json).apply {
			// Any other event name, here only the stop name, yields false, overriding any value
			// parsed from the JSON.
			isTyping = eventName == "client-user_start_typing"
			MNCallback.safeInvoke(handler, this)
		}
	}
}
