/*
 * Maps each session state Int to a readable label, while the IntDef lets lint flag any other value
 * at compile time.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * The states of the user's session (AppSession).
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 10, 11, 100)
annotation class AppSessionState
{
    companion object
    {
        // The IntDef has SOURCE retention, so any Int can still arrive at run time, and the else
        // branch labels it, e.g. 5 gives "Unknown (5)".
        fun getDisplayString(@AppSessionState state: Int): String = when (state)
        {
            0 -> "Uninitialized"
            1 -> "No Session"
            10 -> "Session Found"
            11 -> "Session Invalid"
            100 -> "Active"
            else -> "Unknown ($state)"
        }
    }
}
