package com.syrino.android.models.utils

/** A set of longs kept in a sorted primitive array: small, and quick to search. */
class LongArraySet @JvmOverloads constructor(capacity: Int = 8) {
    private var values = LongArray(capacity)

    var size = 0
        private set

    private fun indexOf(value: Long): Int = java.util.Arrays.binarySearch(values, 0, size, value)

    operator fun contains(value: Long): Boolean = indexOf(value) >= 0

    /** Adds the value; false when it was there already. */
    fun add(value: Long): Boolean {
        val index = indexOf(value)
        if (index >= 0) return false
        val insertAt = -(index + 1)
        if (size == values.size) values = values.copyOf(maxOf(8, size * 2))
        System.arraycopy(values, insertAt, values, insertAt + 1, size - insertAt)
        values[insertAt] = value
        size++
        return true
    }

    fun addAll(items: Collection<Long>) = items.forEach { add(it) }

    fun addAll(items: LongArray) = items.forEach { add(it) }

    /** Removes the value; false when it was not there. */
    fun remove(value: Long): Boolean {
        val index = indexOf(value)
        if (index < 0) return false
        System.arraycopy(values, index + 1, values, index, size - index - 1)
        size--
        return true
    }

    fun clear() {
        size = 0
    }

    fun toLongArray(): LongArray = values.copyOf(size)

    companion object {
        @JvmStatic
        fun newLongArraySet(items: LongArray): LongArraySet = LongArraySet(items.size).also { it.addAll(items) }

        @JvmStatic
        fun newLongArraySetWithCapacity(capacity: Int): LongArraySet = LongArraySet(capacity)
    }
}
