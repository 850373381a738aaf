package com.syrino.android.features.live.api

/** The row at [index] was removed. */
data class LiveSpacePresenceItemRemovedEvent(val index: Int) : LiveSpacePresenceEvent
