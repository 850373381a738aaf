package com.syrino.android.extensions

// Math

fun Int.half() = this / 2
/**
 * Float division keeps the fraction: 5 gives 2.5, where half() gives 2.
 */
fun Int.halfAsFloat() = this / 2f

// Comparisons

fun Int?.isEqualAny(vararg values: Int) = values.any { this != null && this == it }
