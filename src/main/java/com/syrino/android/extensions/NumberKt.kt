package com.syrino.android.extensions

import kotlin.math.abs

private const val APPROX_ZERO_DOUBLE = 1e-7
private const val APPROX_ZERO_FLOAT = 1e-5f

/** Within floating-point noise of 0 (coordinates, touch positions). */
val Double.isApproxZero: Boolean
    get() = abs(this) < APPROX_ZERO_DOUBLE

/** Within floating-point noise of 0 (touch positions). */
fun Float.isApproxZero(): Boolean = abs(this) < APPROX_ZERO_FLOAT

/** The value with exactly [decimals] digits after the decimal point (usage counts, hours). */
fun Double.toString(decimals: Int): String = String.format("%.${decimals}f", this)

/** Within [epsilon] of [other] (ratios, fractions). */
fun Float.isApproxEqual(other: Float, epsilon: Float = 0.001f): Boolean = abs(this - other) <= epsilon

/** Within [min]..[max], both ends included. */
fun Float.between(min: Float, max: Float): Boolean = this in min..max
