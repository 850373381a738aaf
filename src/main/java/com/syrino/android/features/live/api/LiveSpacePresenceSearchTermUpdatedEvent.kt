package com.syrino.android.features.live.api

/** The list is filtered by another search term. */
object LiveSpacePresenceSearchTermUpdatedEvent : LiveSpacePresenceEvent
