package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/**
 * A change to private chat: for the whole network, for members' own control of it, or for one
 * member.
 */
sealed interface PrivateChatEvent : Event
