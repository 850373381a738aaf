package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** The attendee [attendeeId] was invited to speak by [promoter] (a name). */
data class LiveSpaceAttendeePromotedEvent(val attendeeId: Long, val promoter: String) : Event
