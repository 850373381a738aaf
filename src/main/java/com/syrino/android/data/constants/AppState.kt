/*
 * Maps each application manager state Int to a readable label, while the IntDef lets lint flag any
 * other value at compile time.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * The states of the application manager (App).
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 3, 10, 20, 100, 888, 999)
annotation class AppState
{
    companion object
    {
        // The numbering has gaps, and a value in them falls to the else branch: 2 gives "Unknown
        // (2)", as does any Int above 999.
        fun getDisplayString(@AppState state: Int): String = when (state)
        {
            0 -> "Uninitialized"
            1 -> "Initialized"
            3 -> "Launching"
            10 -> "Fetching"
            20 -> "Pre-Normal"
            100 -> "Normal"
            888 -> "Error"
            999 -> "Failed"
            else -> "Unknown ($state)"
        }
    }
}
