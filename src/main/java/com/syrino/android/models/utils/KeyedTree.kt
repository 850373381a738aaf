/*
 * Wraps a root node and forwards child operations to it. findNodeByKeys treats its keys as a path
 * from the root, descending one level per key, and returns null as soon as a step is missing.
 */
package com.syrino.android.models.utils

class KeyedTree<K, V>(rootKey: K, rootValue: V? = null) {

  val root = KeyedTreeNode<K, V>(rootKey, rootValue)

  fun childrenCount(): Int {
    return root.childrenCount()
  }

  fun findNodeByKeys(vararg childrenKeys: K): KeyedTreeNode<K, V>? {
    // Needs at least one key, since first() throws on an empty array.
    if (!root.hasChild(childrenKeys.first())) return null

    var currentNode = root
    for (key in childrenKeys) {
      if (!currentNode.hasChild(key)) return null
      currentNode = currentNode.getChild(key)!!
    }

    return currentNode
  }

  fun getChild(key: K): KeyedTreeNode<K, V>? {
    return root.getChild(key)
  }

  fun hasChild(key: K): Boolean {
    return root.hasChild(key)
  }

  fun putChild(key: K, value: V?): KeyedTreeNode<K, V> {
    return root.putChild(key, value)
  }
}
