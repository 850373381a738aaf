package com.syrino.android.data.constants

import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * What is done to a repeating event: 0 edit, 1 delete, 2 add to calendar.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2)
annotation class RepeatEventAction
{
    companion object
    {
        fun getDisplayString(@RepeatEventAction action: Int): MNString = MNString.fromStringRes(when (action)
        {
            1 -> R.string.delete_repeating_event
            2 -> R.string.add_repeating_event_to_calendar
            else -> R.string.edit_repeating_event
        })
    }
}
