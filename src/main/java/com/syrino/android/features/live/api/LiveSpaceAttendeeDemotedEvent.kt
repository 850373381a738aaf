package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** The attendee [attendeeId] went back to watching. */
data class LiveSpaceAttendeeDemotedEvent(val attendeeId: Long) : Event
