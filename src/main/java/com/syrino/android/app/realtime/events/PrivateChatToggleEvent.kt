/*
 * Applies realtime private-chat setting changes to the injected network or user and republishes
 * each one on the event bus. All three event names parse the same payload type; the name decides
 * which fields are read, which local object is changed, and which PrivateChatEvent subtype is
 * sent. Local state is updated synchronously before the bus send is launched on the injected
 * scope.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrivateChatToggleEvent(
	private val eventBus: Message.Bus<Event>,
	private val scope: CoroutineScope,
	private val network: Network,
	private val user: User
) : RealtimeEvent() {

	override fun getEvents(): Array<String> =
		arrayOf("update_network_private_chat", "update_members_private_chat_control", "update_member_private_chat")

	public override fun parseAndProcess(eventName: String, json: String) {
		if (!isApplicationReady()) return

		when (eventName) {
			"update_network_private_chat" -> JsonConverter.deserializePrivateChatUpdatedData(json).apply {
				network.togglePrivateChat(privateChat)
				dispatchEvent(TogglePrivateChatEvent(privateChat))
			}

			"update_members_private_chat_control" -> JsonConverter.deserializePrivateChatUpdatedData(json).apply {
				network.toggleIndividualPrivateChatControl(individualPrivateChatControl)
				dispatchEvent(ToggleIndividualPrivateChatControlEvent(individualPrivateChatControl))
			}

			"update_member_private_chat" -> JsonConverter.deserializePrivateChatUpdatedData(json).apply {
				// The injected user is changed only when the ids match, but the event is sent for
				// every userId.
				if (user.id == userId) user.togglePrivateChat(privateChat)
				dispatchEvent(ToggleMemberPrivateChatEvent(privateChat, userId))
			}
		}
	}

	fun dispatchEvent(event: PrivateChatEvent) {
		// Returns immediately; the send runs in a coroutine on the injected scope.
		scope.launch { eventBus.send(event) }
	}
}
