/*
 * Holds helpers for lists: conditional adds, building a list in a lambda, element-by-element
 * comparison, safe indexed access with fallbacks, and reverse traversal or removal.
 */
package com.syrino.android.extensions

import android.text.TextUtils
import com.syrino.android.app.callbacks.MNResponder

fun <T> MutableList<T>.addIf(item: T, predicate: (T) -> Boolean) {
    if (predicate(item)) add(item)
}

fun MutableList<String>.addIfNotBlank(item: String) {
    if (!item.isBlank()) add(item)
}

/**
 * Runs the callback on a new mutable list and returns that list as a read-only List, e.g.
 * composeList<Int> { it.add(1) } gives [1].
 */
inline fun <T> composeList(callback: (MutableList<T>) -> Unit): List<T> {
    return mutableListOf<T>().apply(callback)
}

/**
 * Compares position by position with equals, so [1, 2] and [2, 1] differ even with the same
 * elements.
 */
fun <T> List<T>.contentEquals(otherList: List<T>): Boolean {
    val isContentEqual = when {
        size != otherList.size -> false
        // Equal sizes have been checked already, so two empty lists count as equal.
        isEmpty() -> true
        else -> {
            var equal = true
            for (i in 0..lastIndex) {
                if (this[i] != otherList[i]) {
                    equal = false
                    break
                }
            }
            equal
        }
    }
    return isContentEqual
}

/**
 * Mirrors contentEquals with every result inverted; the loop stops at the first differing
 * position.
 */
fun <T> List<T>.contentNotEquals(otherList: List<T>): Boolean {
    val isContentNotEqual = when {
        size != otherList.size -> true
        isEmpty() -> false
        else -> {
            var notEqual = false
            for (i in 0..lastIndex) {
                if (this[i] != otherList[i]) {
                    notEqual = true
                    break
                }
            }
            notEqual
        }
    }
    return isContentNotEqual
}

/**
 * Index 1 exists only when size is at least 2; a list of one item returns the fallback.
 */
fun <T> List<T>.secondOrElse(fallback: T) = if (size < 2) fallback else this[1]
fun <T> List<T>.firstOrElse(fallback: T) = if (isEmpty()) fallback else this[0]
fun <T> List<T>.lastOrElse(fallback: T) = if (isEmpty()) fallback else this[lastIndex]
fun <T> List<T>.hasMultipleItems() = size >= 2

/**
 * Scans from the end and removes only the last match; for [a, b, a] with predicate "is a", index 2
 * is removed and true is returned.
 */
fun <T> MutableList<T>.removeLast(predicate: (T) -> Boolean): Boolean {
    if (isEmpty()) return false

    for (i in lastIndex downTo 0) {
        if (predicate(this[i])) {
            this.removeAt(i)
            return true
        }
    }

    return false
}

fun <T> List<T>.forEachReversed(action: (T) -> Unit) {
    if (isEmpty()) return

    for (i in this.lastIndex downTo 0) {
        action(this[i])
    }
}

/**
 * TextUtils.join calls toString on each element, so [1, 2] gives "[ 1, 2 ]".
 */
fun List<*>.toDebugString() = "[ ${TextUtils.join(", ", this)} ]"

/**
 * The ArrayList gets the source size as its capacity, so filling it does not regrow it.
 */
inline fun <T, E> List<E>.toListOf(func: (E) -> T): ArrayList<T> = this.mapTo(ArrayList<T>(size)) { func(it) }

//JavaSafe
fun <T> List<T>.jvmFilter(callback: MNResponder<T, Boolean>): List<T> = this.filter(callback::accept)

/**
 * Replaces the contents in place, so every holder of this list reference sees the new items.
 */
fun <T> MutableList<T>.setAll(list: List<T>) {
    clear()
    addAll(list)
}

/** Whether the two lists differ in size or in any element at the same position. */
@JvmName("contentNotEqualsOf")
fun <T> contentNotEquals(first: List<T>, second: List<T>): Boolean = first.contentNotEquals(second)
