/*
 * Turns a paging direction Int into a label.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * 0 pages backward (older), 1 forward (newer).
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1)
annotation class PaginationDirection
{
    companion object
    {
        // Only 0 reads as Backward, while 1 and any other Int read as Forward.
        fun getLogString(@PaginationDirection direction: Int): String = if (direction == 0) "Backward" else "Forward"
    }
}
