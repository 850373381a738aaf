/*
 * Maps each events-list tab key to two string resources, one for the tab's title and one for its
 * empty-list message.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R

/**
 * The tabs of the events list.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("upcoming", "nearby", "past", "yours")
annotation class EventListType
{
    companion object
    {
        // Returns a resource id, not text. "upcoming" and any unlisted or differently cased key
        // share the else branch, so both get R.string.events_upcoming.
        fun getDisplayString(@EventListType type: String): Int = when (type)
        {
            "nearby" -> R.string.events_nearby
            "past" -> R.string.events_past
            "yours" -> R.string.events_yours
            else -> R.string.events_upcoming
        }

        // Uses the same fallback as getDisplayString, so an unknown key gets the upcoming tab's
        // empty message.
        fun getEmptyResultDisplayString(@EventListType type: String): Int = when (type)
        {
            "nearby" -> R.string.no_events_nearby
            "past" -> R.string.no_events_past
            "yours" -> R.string.no_events_yours
            else -> R.string.no_events_upcoming
        }
    }
}
