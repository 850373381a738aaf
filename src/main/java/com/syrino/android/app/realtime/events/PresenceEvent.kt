/*
 * Feeds Pusher presence members into Presence: each user's info JSON is parsed, marked online or
 * offline, and applied, while initialize seeds every current member as online.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.realtime.Presence
import com.syrino.android.presenters.utils.JsonConverter
import com.pusher.client.channel.User

class PresenceEvent {

	val channelName: String

	constructor() {
		this.channelName = ""
	}

	constructor(channelName: String) {
		this.channelName = channelName
	}

	fun initialize(users: Set<User>) {
		for (user in users) {
			parseAndProcess(true, user)
		}
	}

	fun parseAndProcess(isOnline: Boolean, user: User) {
		JsonConverter.deserializePresenceData(user.info).apply {
			this.isOnline = isOnline
			Presence.updateFromRealtime(this)
		}
	}
}
