/*
 * Maps each deep link manager state Int to a readable label, while the IntDef lets lint flag any
 * other value.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * The states of the deep link manager.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2, 3, 4, 5)
annotation class DeepLinkState
{
    companion object
    {
        // Values 0 to 5 each have a label, and any negative or larger Int gives "Unknown (n)".
        fun getDisplayString(@DeepLinkState state: Int): String = when (state)
        {
            0 -> "Uninitialized"
            1 -> "Ready"
            2 -> "Pending"
            3 -> "Processing"
            4 -> "Handled"
            5 -> "Failed"
            else -> "Unknown ($state)"
        }
    }
}
