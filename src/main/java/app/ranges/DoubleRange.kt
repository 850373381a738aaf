/*
 * Closed range of Double values, returned by the Double rangeTo operator in this package.
 */
package app.ranges

import kotlin.ranges.ClosedFloatingPointRange

public class DoubleRange(
    override val start: Double,
    override val endInclusive: Double
) : ClosedFloatingPointRange<Double> {

    override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b

    override fun contains(value: Double): Boolean = value >= (start) && value <= (endInclusive)

    /**
     * Negating <= makes a range with a NaN bound empty, because every comparison with NaN is
     * false.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    /**
     * All empty ranges are equal, so 3.0..1.0 equals 9.0..2.0, and hashCode returns -1 for each of
     * them to match.
     */
    override fun equals(other: Any?): Boolean =
        if (other is DoubleRange)
            (isEmpty() && other.isEmpty()) ||
                    (start == other.start && endInclusive == other.endInclusive)
        else
            false

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * (start.hashCode()) + endInclusive.hashCode()

    override fun toString(): String = start.toString() + ".." + endInclusive
}
