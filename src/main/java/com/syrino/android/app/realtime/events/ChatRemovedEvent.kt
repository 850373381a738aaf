/*
 * Parses realtime message-removal payloads into ChatRemovedData and passes them to the injected
 * consumer, but only once the application reports itself ready.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.presenters.utils.JsonConverter

class ChatRemovedEvent(private val handler: MNConsumer<ChatRemovedData>) : RealtimeEvent() {
	override fun getEvents(): Array<String> = arrayOf("remove_message")

	public override fun parseAndProcess(eventName: String, json: String) {
		// Events arriving before then are discarded by this handler.
		if (!isApplicationReady()) return
		MNCallback.safeInvoke(handler, JsonConverter.deserializeMessageRemovedData(json))
	}
}
