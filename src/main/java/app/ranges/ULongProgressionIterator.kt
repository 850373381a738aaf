/*
 * Iterates unsigned longs from first to last by a signed step and stops after returning last. For
 * example, 10uL, 4uL, -3 yields 10uL, 7uL, 4uL.
 */
package app.ranges

@SinceKotlin("1.3")
public class ULongProgressionIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val finalElement = last
    private var hasNext = if (step > 0) first <= last else first >= last
    /**
     * A negative step wraps on toULong, so adding it counts down modulo 2^64.
     */
    private val step = step.toULong()
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): ULong {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
