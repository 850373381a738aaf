package com.syrino.android.features.chat.api.events

/** One member turned their private chat on or off. */
data class ToggleMemberPrivateChatEvent(val memberPrivateChatEnabled: Boolean, val userId: Long) : PrivateChatEvent
