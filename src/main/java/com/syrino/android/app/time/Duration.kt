/*
 * Converts time amounts between units as static methods that Java callers can reach directly.
 */
package com.syrino.android.app.time

import java.util.concurrent.TimeUnit

/** Conversions between units of time. */
object Duration {
    /**
     * On overflow, TimeUnit.toMillis gives Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping.
     */
    @JvmStatic
    fun secondsToMilliseconds(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)

    /**
     * Dividing by 3600.0 keeps the fraction, so 5400 seconds gives 1.5 hours.
     */
    @JvmStatic
    fun secondsToHours(seconds: Int): Double = seconds / 3600.0
}
