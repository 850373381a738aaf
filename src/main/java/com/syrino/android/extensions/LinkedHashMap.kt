/*
 * Reorders entries in an insertion-ordered LinkedHashMap by removing a key and putting it back,
 * either at the front or the end.
 */
package com.syrino.android.extensions

import java.util.LinkedHashMap

fun <K, V> LinkedHashMap<K, V>.addToBeginning(key: K, value: V) {
    // Re-putting a key that is still present keeps its old slot, so it is removed first.
    this.remove(key)
    // The map has no insert-at-front, so the rest is copied, cleared and re-added after the new
    // key.
    val list = this.toList()
    this.clear()
    this[key] = value
    this.putAll(list)
}
fun <K, V> LinkedHashMap<K, V>.addToEnd(key: K, value: V) {
    this.remove(key)
    this[key] = value
}

fun <K, V> LinkedHashMap<K, V>.moveToBeginning(key: K) {
    if (containsKey(key)) {
        addToBeginning(key, this.get(key)!!)
    }
}
fun <K, V> LinkedHashMap<K, V>.moveToEnd(key: K) {
    if (containsKey(key)) {
        addToEnd(key, this.get(key)!!)
    }
}

/**
 * With no keys given the map is left untouched rather than emptied.
 */
fun <K, V> LinkedHashMap<K, V>.clearExcept(vararg keys: String) {
    if (keys.isEmpty()) return
    this.keys.toList().forEach { key ->
        if (keys.none { item -> item == key }) this.remove(key)
    }
}
