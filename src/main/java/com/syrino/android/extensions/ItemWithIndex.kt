/*
 * Pairs an item with its position, for example in a list.
 */
package com.syrino.android.extensions

data class ItemWithIndex<T>(val item: T, val index: Int)
