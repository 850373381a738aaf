/*
 * Keeps items through weak references, so this list does not keep them alive. getValidAndPrune
 * returns a strong snapshot of the live items and drops cleared references. getSize and isEmpty
 * still count cleared references until a prune, and remove matches items by equality.
 */
package com.syrino.android.models.utils

import java.lang.ref.WeakReference

class WeakList<T>
{
    private val references = mutableListOf<WeakReference<T>>()

    @Synchronized
    fun add(item: T)
    {
        references.add(WeakReference(item))
    }

    @Synchronized
    fun clear()
    {
        references.clear()
    }

    fun getSize(): Int
    {
        return references.size
    }

    @Synchronized
    fun getValidAndPrune(): List<T>
    {
        val listOfItems = mutableListOf<T>()
        for (item in references.mapNotNull { it.get() })
        {
            listOfItems.add(item)
        }

        prune()

        return listOfItems
    }

    fun isEmpty(): Boolean
    {
        return references.isEmpty()
    }

    @Synchronized
    fun prune()
    {
        references.removeAll { it.get() == null }
    }

    @Synchronized
    fun remove(item: T)
    {
        references.removeAll { it.get() == item }
    }
}
