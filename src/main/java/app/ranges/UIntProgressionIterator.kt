/*
 * Iterates unsigned ints from first to last by a signed step and stops after returning last. For
 * example, 1u, 7u, 3 yields 1u, 4u, 7u.
 */
package app.ranges

@SinceKotlin("1.3")
public class UIntProgressionIterator(first: UInt, last: UInt, step: Int) : Iterator<UInt> {
    private val finalElement = last
    private var hasNext = if (step > 0) first <= last else first >= last
    /**
     * A negative step wraps on toUInt, so adding it counts down modulo 2^32.
     */
    private val step = step.toUInt()
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): UInt {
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
