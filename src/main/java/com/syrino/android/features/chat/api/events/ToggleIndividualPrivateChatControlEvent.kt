package com.syrino.android.features.chat.api.events

/** Members' control over their own private chat was turned on or off for the network. */
data class ToggleIndividualPrivateChatControlEvent(val individualPrivateChatControl: Boolean) : PrivateChatEvent
