package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One occurrence of an event: its times and RSVP counts.
 */
open class EventInstanceThinData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    /** The occurrence's index in its series, as the server names it. */
    @SerializedName("index")
    @JvmField
    var index: String = ""

    @SerializedName("starts_at")
    var startsAt: String = ""

    @SerializedName("ends_at")
    var endsAt: String = ""

    @SerializedName("has_next")
    var hasNext: Boolean = false

    @SerializedName("has_previous")
    var hasPrevious: Boolean = false

    @SerializedName("rsvp_yes_count")
    var rsvpYesCount: Int = 0

    @SerializedName("rsvp_no_count")
    var rsvpNoCount: Int = 0

    @SerializedName("rsvp_maybe_count")
    var rsvpMaybeCount: Int = 0

    @SerializedName("effective_locks_rsvps")
    var effectiveLocksRsvps: Boolean = false

    override fun isEmpty(): Boolean = startsAt.isBlank()
}
