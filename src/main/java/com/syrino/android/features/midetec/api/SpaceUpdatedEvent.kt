package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.spaces.api.OwnableSpace

/** A space's data changed on the server; carries the space as refreshed. */
data class SpaceUpdatedEvent(val space: OwnableSpace) : FlexSpaceEvent
