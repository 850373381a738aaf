/*
 * Keeps map values in key-insertion order by pairing a hash map with a parallel list of keys.
 * Values can then be read or written by key or by position, and iteration returns values in that
 * order.
 */
package com.syrino.android.models.utils

class IndexedMap<K, V> : Iterable<V> {

  private val valuesByKey = mutableMapOf<K, V>()
  private val orderedKeys = mutableListOf<K>()
  val size get() = valuesByKey.size

  fun get(key: K) = valuesByKey[key]

  operator fun get(index: Int): V? = valuesByKey[orderedKeys[index]]

  operator fun set(key: K, value: V) = put(key, value)

  operator fun set(index: Int, value: V) = set(orderedKeys[index], value)

  fun put(key: K, value: V) {
    // Putting an existing key again replaces its value but keeps its original position.
    if (!valuesByKey.containsKey(key)) orderedKeys.add(key)
    valuesByKey[key] = value
  }

  fun contains(key: K) = valuesByKey.containsKey(key)

  fun indexAtKey(key: K) = orderedKeys.indexOf(key)

  fun keyAtIndex(index: Int): K? = orderedKeys[index]

  fun remove(key: K) {
    valuesByKey.remove(key)
    // Removal scans the key list, and every later index shifts down by one.
    orderedKeys.remove(key)
  }

  override fun iterator(): Iterator<V> {
    return ValueIterator(this)
  }

  class ValueIterator<K, V>(val map: IndexedMap<K, V>) : Iterator<V> {
    var index = 0
    override fun hasNext() = index < map.size
    /**
     * Each step reads the value at the next position; size is checked live on every hasNext call.
     */
    override fun next() = map[index++]!!
  }
}
