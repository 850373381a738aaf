/*
 * Turns an event's location type key into a user-facing MNString built from a string resource.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * Where an event takes place.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("local", "virtual", "zoom", "zoom_webinar", "live")
annotation class EventType
{
    companion object
    {
        // Both Zoom kinds share one label, while "virtual" and any unlisted key fall to the else
        // branch and read as virtual.
        fun toUserFacingString(@EventType type: String): MNString = MNString.fromStringRes(when (type)
        {
            "local" -> R.string.event_type_local
            "zoom", "zoom_webinar" -> R.string.event_type_zoom
            "live" -> R.string.event_type_live
            else -> R.string.event_type_virtual
        })
    }
}
