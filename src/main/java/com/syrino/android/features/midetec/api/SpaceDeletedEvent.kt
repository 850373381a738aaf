package com.syrino.android.features.midetec.api

/** A space was deleted. */
data class SpaceDeletedEvent(val spaceId: Long) : FlexSpaceEvent
