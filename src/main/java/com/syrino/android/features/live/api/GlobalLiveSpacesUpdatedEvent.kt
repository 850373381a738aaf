package com.syrino.android.features.live.api

/** A live space started or stopped. */
object GlobalLiveSpacesUpdatedEvent : GlobalLiveSpacesEvent
