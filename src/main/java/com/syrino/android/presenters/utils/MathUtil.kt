/*
 * Clamps numbers and converts between sizes and aspect ratios, with fallbacks for zero divisors.
 */
package com.syrino.android.presenters.utils

/** Number helpers for sizes and aspect ratios (width / height). */
object MathUtil {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /**
     * 1920 by 1080 gives about 1.778; a zero height gives 0 instead of infinity.
     */
    @JvmStatic
    fun getRatioFromHeight(width: Int, height: Int): Float = if (height == 0) 0f else width.toFloat() / height

    @JvmStatic
    fun getHeightFromAspectRatio(width: Int, aspectRatio: Float): Int = if (aspectRatio <= 0f) width else Math.round(width / aspectRatio)
}
