package com.syrino.android.models.constants

/** Progress values as whole percentages (0..100); NONE (-1) is "no progress to show". */
object Progress
{
    const val NONE = -1
    const val START = 0
    const val COMPLETE = 100

    /** [step] of [total] as a percentage, clamped to 0..100; NONE when total is not positive. */
    @JvmStatic
    fun computeFromFraction(step: Int, total: Int): Int =
        if (total <= 0) NONE else (step * 100 / total).coerceIn(START, COMPLETE)
}
