/*
 * Defines the RSVP answer keys, reduces incoming values to them, and maps each to three labels: a
 * full one, a short one and the message for an empty member list.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * A member's answer to an event invitation.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)
annotation class RsvpResponse
{
    companion object
    {
        const val YES = "yes"
        const val MAYBE = "maybe"
        const val NO = "no"
        // NONE is listed in the StringDef but isValidRsvp rejects it, and every label method sends
        // it to its else branch.
        const val NONE = "none"

        // The check is case-sensitive and tolerates null: "YES" and null both return false, so
        // sanitizeRsvp turns them into NONE.
        fun isValidRsvp(response: String?): Boolean = response == YES || response == MAYBE || response == NO

        /**
         * Any value that is not a valid answer becomes [NONE].
         */
        fun sanitizeRsvp(response: String?): String = if (isValidRsvp(response)) response!! else NONE

        // Null, NONE and any unsanitized value share the else branch, so each of them gets
        // R.string.rsvp_none.
        fun getDisplayString(@RsvpResponse response: String?): MNString = MNString.fromStringRes(when (response)
        {
            YES -> R.string.rsvp_going
            MAYBE -> R.string.rsvp_maybe
            NO -> R.string.rsvp_not_going
            else -> R.string.rsvp_none
        })

        // MAYBE uses the same resource here as in getDisplayString, while YES and NO use shorter
        // ones and anything else gets R.string.rsvp_no_response.
        fun getShortDisplayString(@RsvpResponse response: String?): MNString = MNString.fromStringRes(when (response)
        {
            YES -> R.string.rsvp_yes
            MAYBE -> R.string.rsvp_maybe
            NO -> R.string.rsvp_no
            else -> R.string.rsvp_no_response
        })

        // Null, NONE and any unknown value get the message for members without an RSVP.
        fun getEmptyResultDisplayString(@RsvpResponse response: String?): MNString = MNString.fromStringRes(when (response)
        {
            YES -> R.string.no_members_going
            MAYBE -> R.string.no_members_maybe
            NO -> R.string.no_members_not_going
            else -> R.string.no_members_without_rsvp
        })
    }
}
