package com.syrino.android.features.live.api

/** [count] rows were inserted at [startIndex]. */
data class LiveSpacePresenceItemsAddedEvent(val count: Int, val startIndex: Int) : LiveSpacePresenceEvent
