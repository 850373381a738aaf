package app.ranges

import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.ClosedRange

/**
 * Throws IllegalArgumentException naming the step when isPositive is false. The caller decides
 * positivity.
 */
public fun checkStepIsPositive(
    isPositive: Boolean,
    step: Number,
) {
    require(isPositive) { "Step must be positive, was: $step." }
}

/**
 * Reversed bounds give an empty range, not an error.
 */
infix fun <T : Comparable<T>> T.rangeTo(
    that: T,
): ClosedRange<T> =
    GenericRange(this, that)




/**
 * Creates a range from this Double value to the specified [that] value.
 *
 * This value must not be greater than [that] value, otherwise the returned range will be empty.
 */
@SinceKotlin("1.1")
public operator fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> = DoubleRange(this, that)

/**
 * Creates a range from this Float value to the specified [that] value.
 *
 * This value must not be greater than [that] value, otherwise the returned range will be empty.
 */
@SinceKotlin("1.1")
public operator fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = FloatRange2(this, that)
