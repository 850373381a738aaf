/*
 * Closed range over any Comparable type, returned by the generic rangeTo in this package.
 */
package app.ranges

import kotlin.ranges.ClosedRange

public open class GenericRange<T : Comparable<T>>(
    override val start: T,
    override val endInclusive: T
) : ClosedRange<T> {

    override fun equals(other: Any?): Boolean =
        if (other is GenericRange<*>)
            /**
             * && binds tighter than ||, so this reads as "both empty" or "same bounds", and it
             * ignores the type argument.
             */
            isEmpty() && other.isEmpty() ||
                    start == other.start && endInclusive == other.endInclusive
        else
            false


    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()


    override fun toString(): String = "$start..$endInclusive"

}
