/*
 * Closed range of Float values, returned by the Float rangeTo operator in this package.
 */
package app.ranges

import kotlin.ranges.ClosedFloatingPointRange

public class FloatRange2(
    override val start: Float,
    override val endInclusive: Float
) : ClosedFloatingPointRange<Float> {

    override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b

    override fun contains(value: Float): Boolean = value >= (start) && value <= (endInclusive)

    /**
     * Negating <= makes a range with a NaN bound empty, because every comparison with NaN is
     * false.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    /**
     * All empty ranges are equal, so 3f..1f equals 9f..2f, and hashCode returns -1 for each of
     * them to match.
     */
    override fun equals(other: Any?): Boolean =
        if (other is FloatRange2)
            (isEmpty() && other.isEmpty()) ||
                    (start == other.start && endInclusive == other.endInclusive)
        else
            false

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * (start.hashCode()) + endInclusive.hashCode()

    override fun toString(): String = start.toString() + ".." + endInclusive
}
