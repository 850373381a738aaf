/*
 * A tree node that holds a key, a nullable value and its children in a HashMap keyed by child key.
 * Lookups only look one level down.
 */
package com.syrino.android.models.utils

class KeyedTreeNode<K, V>(val key: K, var value: V?) {

  var children: HashMap<K, KeyedTreeNode<K, V>> = HashMap()

  val parent: KeyedTreeNode<K, V>?
    get() {
      return null
    }

  fun childrenCount(): Int {
    return children.size
  }

  /**
   * Returns the given keys that exist among the children, in argument order; a key passed twice
   * appears twice.
   */
  fun findAnyChildrenKeys(vararg keys: K): List<K> {
    val foundKeys = ArrayList<K>()
    for (key in keys) {
      if (hasChild(key)) foundKeys.add(key)
    }
    return foundKeys
  }

  fun getChild(key: K): KeyedTreeNode<K, V>? {
    return children[key]
  }

  fun hasAnyChild(vararg keys: K): Boolean {
    for (key in keys) {
      if (hasChild(key)) return true
    }
    return false
  }

  fun hasChild(key: K): Boolean {
    return children.containsKey(key)
  }

  fun putChild(key: K, value: V?): KeyedTreeNode<K, V> {
    val child = KeyedTreeNode(key, value)
    // An existing child with the same key is replaced, and its whole subtree is dropped; the new
    // node is returned.
    children[key] = child
    return child
  }
}
