package com.syrino.android.features.chat.api.events

/** Private chat was turned on or off for the network. */
data class TogglePrivateChatEvent(val privateChat: Boolean) : PrivateChatEvent
