/*
 * Stores a tree as one flat list in depth-first order: each node is followed by its whole subtree
 * and keeps its parent and a count of its direct children. Top-level indices are plain list
 * positions. Child accessors turn (parentIndex, childIndex) into a position by offset, which
 * matches the child's order only while earlier siblings have no descendants. Removing and clearing
 * rely on subtreeEnd to find where a subtree stops, and iteration and toString walk the flat list
 * in stored order.
 */
package com.syrino.android.models.utils

import com.syrino.android.extensions.appendWithNewLine
import timber.log.Timber

class ListTree<T> : Iterable<T> {

    private val nodes = ArrayList<ListTreeNode<T>>()

    override fun iterator(): Iterator<T> {
        return ListTreeIterator(this)
    }

    override fun toString(): String {
        return buildString {
            for (node in nodes){
                // Depth is the number of parent links up to a top-level node, so a grandchild gets
                // 2 and is indented by 8 spaces.
                val hierarchyLevel = run {
                    var count = 0
                    var n = node
                    while (n.hasParent()) {
                        count++
                        n = n.parent!!
                    }
                    count
                }

                appendWithNewLine(
                    StringBuilder().let { sb ->
                        sb.append(" ".repeat(hierarchyLevel * 4))
                            .append(node)
                            .toString()
                    }
                )
            }
        }
    }

    val size: Int
        get() = nodes.count()

    private fun removeSubtreeFrom(index: Int){
        nodes.subList(index + 1, subtreeEnd(index)).clear()
    }

    /**
     * Returns the exclusive end of the subtree at index by skipping each child's subtree in turn;
     * a node at 0 whose first child at 1 has a child at 2, and whose second child sits at 3, gives
     * 4.
     */
    private fun subtreeEnd(index: Int): Int {
        var end = index + 1
        repeat(nodes[index].childCount) { end = subtreeEnd(end) }
        return end
    }

    fun add(value: T): Int {
        nodes.add(ListTreeNode(value))
        return size - 1
    }

    /**
     * The count is raised first, so a parent at 2 with no children puts the new child at 3 and the
     * next one at 4.
     */
    fun addChild(parentIndex: Int, value: T) {
        nodes[parentIndex].childCount++
        nodes.add(parentIndex + nodes[parentIndex].childCount, ListTreeNode(value, nodes[parentIndex]))
    }

    fun clear(){
        nodes.clear()
    }

    fun clearChildren(parentIndex: Int){
        if (nodes[parentIndex].hasChildren()){
            // The first child's own children are cleared first; the range below also covers the
            // descendants of later children.
            if (nodes[parentIndex + 1].hasChildren()) clearChildren(parentIndex + 1)
            // The end is exclusive in subList, so a parent at 2 with 3 childless children removes
            // indices 3 to 5.
            val range = IntRange(parentIndex + 1, subtreeEnd(parentIndex))
            nodes.subList(range.first, range.last).clear()
            nodes[parentIndex].childCount = 0
        }
    }

    /**
     * For a child, this starts just after its parent and jumps over each sibling and its direct
     * children, counting jumps until it reaches the same node object; with three childless
     * children at 1 to 3 under a parent at 0, index 3 gives 2. A top-level index is returned
     * unchanged.
     */
    fun convertToChildIndex(index: Int): Int {
        if (nodes[index].hasParent()) {
            var ret = 0
            var i = nodes.indexOf(nodes[index].parent) + 1
            while (nodes[i] != nodes[index] && i < size)
            {
                i += nodes[i].childCount + 1
                ret++
            }
            return ret
        }
        return index
    }

    operator fun get(index: Int): T {
        return nodes[index].value
    }

    operator fun get(parentIndex: Int, childIndex: Int): T {
        return nodes[parentIndex + childIndex + 1].value
    }

    fun getChildrenCount(parentIndex: Int): Int {
        return nodes[parentIndex].childCount
    }

    fun getLastChildIndex(parentIndex: Int): Int {
        return getChildrenCount(parentIndex) - 1
    }

    /**
     * An index inside a subtree steps back to its top-level node, and the value goes in front of
     * it; inserting X at index 2 of [A, a1, a2] gives [X, A, a1, a2] and returns 0, the position
     * where the value landed.
     */
    fun insert(index: Int, value: T): Int {
        if (index >= size) return add(value)
        var i = index
        if (nodes[i].hasParent())
        {
            while (i > 0 && nodes[i].hasParent()) i--
            nodes.add(i, ListTreeNode(value))
        }
        else nodes.add(i, ListTreeNode(value))
        return i
    }

    fun insertChild(parentIndex: Int, childIndex: Int, value: T) {
        nodes[parentIndex].childCount++
        nodes.add(parentIndex + childIndex + 1, ListTreeNode(value, nodes[parentIndex]))
    }

    /**
     * The descendants are cleared first, so index still points at the node when the node itself is
     * removed.
     */
    fun removeAt(index: Int) {
        when {
            nodes[index].hasChildren() -> removeSubtreeFrom(index)
        }
        nodes.removeAt(index)
    }

    fun removeChild(parentIndex: Int, childIndex: Int) {
        if (parentIndex < 0 || parentIndex >= nodes.size) {
            Timber.e("parentIndex out of bounds, index: $parentIndex, tree size: ${nodes.size}")
            return
        }

        if (nodes[parentIndex].hasChildren()){
            nodes.removeAt(parentIndex + childIndex + 1)
            nodes[parentIndex].childCount--
        }
    }

    operator fun set(index: Int, value: T) {
        nodes[index].value = value
    }

    operator fun set(parentIndex: Int, childIndex: Int, value: T) {
        nodes[parentIndex + childIndex + 1].value = value
    }

    private class ListTreeIterator<T>(private val tree: ListTree<T>) : Iterator<T> {
        private var position: Int = 0

        override fun hasNext(): Boolean {
            return position < tree.size
        }

        override fun next(): T {
            return tree[position++]
        }

    }

    private class ListTreeNode<T>(var value: T, val parent: ListTreeNode<T>? = null) {
        var childCount = 0
        fun hasChildren(): Boolean = childCount > 0
        fun hasParent(): Boolean = parent != null

        override fun toString(): String {
            return "ListTreeNode { hasParent: ${hasParent()}, childrenCount: $childCount, value: $value }"
        }
    }
}
