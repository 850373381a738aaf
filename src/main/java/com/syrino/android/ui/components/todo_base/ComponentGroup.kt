package com.syrino.android.ui.components.todo_base

import android.view.View

import com.syrino.android.extensions.setMargins
import com.syrino.android.presenters.utils.HackUtil

/**
 * Class which represents multiple Components of the same type.
 */
class ComponentGroup() : Iterable<BaseComponent<*, *>?>, Cloneable {
    /**
     * Order here is display order. Adding does not check for duplicates.
     */
    private val children: MutableList<BaseComponent<*, *>> = mutableListOf()
    private var topMargin: Int? = null
    private var bottomMargin: Int? = null
    private var rightMargin: Int? = null
    private var leftMargin: Int? = null

    /**
     * This iterates the live list; changing the group during iteration throws
     * ConcurrentModificationException.
     */
    override fun iterator(): Iterator<BaseComponent<*, *>> {
        return children.iterator()
    }

    /**
     * The + operator, returning a copy with the component added
     */
    operator fun plus(component: BaseComponent<*, *>): ComponentGroup {
        // The copy holds the same component instances, and this group is left unchanged.
        return clone().addComponent(component)
    }

    /**
     * The += operator, adding the component to this group
     */
    operator fun plusAssign(component: BaseComponent<*, *>) {
        this.addComponent(component)
    }

    operator fun minus(component: BaseComponent<*, *>): ComponentGroup {
        return clone().removeComponent(component)
    }

    operator fun minusAssign(component: BaseComponent<*, *>) {
        this.removeComponent(component)
    }

    /**
     * @return true if this ComponentGroup contains child components
     */
    @JvmName("isEmpty")
    fun isEmpty(): Boolean {
        return children.isEmpty()
    }

    /**
     * @return the number of children in this ComponentGroup
     */
    @JvmName("size")
    fun size(): Int {
        return children.size
    }

    /**
     * @return the component at the provided index
     */
    operator fun get(index: Int): BaseComponent<*, *> {
        // Throws IndexOutOfBoundsException when the index is outside 0 until size().
        return children[index]
    }

    /**
     * Methods for fluent chaining
     */

    /**
     * Adds a component. to the end of this ComponentGroup
     *
     * @param component The component to add
     */
    fun addComponent(component: BaseComponent<*, *>): ComponentGroup {
        return addComponent(component, -1)
    }

    /**
     * Adds a component to a specific index in this ComponentGroup
     *
     * @param component The component to add
     * @param index The index at which to add the child
     */
    fun addComponent(component: BaseComponent<*, *>, index: Int): ComponentGroup {
        // Any negative index appends. An index greater than size() throws.
        if (index < 0) {
            children.add(component)
        } else {
            children.add(index, component)
        }

        return this
    }

    /**
     * Add all of the Components in a list to this ComponentGroup
     * @param list The list of Components to add
     */
    fun appendList(list: List<BaseComponent<*, *>>) {
        children.addAll(list)
    }

    /**
     * Apply margins
     */
    fun applyMargins(groupContainerView: View?) {
        groupContainerView?.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    }

    fun clear() {
        children.clear()
    }

    fun containsComponent(component: BaseComponent<*, *>): Boolean {
        return children.contains(component)
    }

    /**
     * Removes a component from this ComponentGroup
     *
     * @param component The component to remove
     */
    fun removeComponent(component: BaseComponent<*, *>): ComponentGroup {
        // Removes only the first equal entry. A component that is not present is ignored.
        children.remove(component)
        return this
    }

    /**
     * Render and refresh all of the child Components in this ComponentGroup
     */
    fun renderAndPopulate() {
        HackUtil.forEach(children) {
            it.renderAndPopulate()
        }
    }

    fun toList(): List<BaseComponent<*, *>> {
        // A new list is returned, so changes to it do not affect this group.
        return ArrayList(children)
    }

    /**
     * Add margin (in DP) to the bottom
     *
     * @param bottomMarginDp
     */
    fun withBottomMargin(bottomMarginDp: Int?): ComponentGroup {
        // Passing null clears a margin set earlier.
        bottomMargin = bottomMarginDp
        return this
    }

    /**
     * Add margin (in DP) to the left
     *
     * @param leftMarginDp
     */
    fun withLeftMargin(leftMarginDp: Int?): ComponentGroup {
        leftMargin = leftMarginDp
        return this
    }

    /**
     * Add margin (in DP) to the right
     *
     * @param rightMarginDp
     */
    fun withRightMargin(rightMarginDp: Int?): ComponentGroup {
        rightMargin = rightMarginDp
        return this
    }

    /**
     * Add margin (in DP) to the top
     *
     * @param topMarginDp
     */
    fun withTopMargin(topMarginDp: Int?): ComponentGroup {
        topMargin = topMarginDp
        return this
    }

    /**
     * Copies this group's components and margins into a new ComponentGroup
     */
    public override fun clone(): ComponentGroup {
        // This is a shallow copy: components are shared, while margins are copied by value.
        val cloned = ComponentGroup()
        children.forEach {
            cloned += it
        }
        cloned.topMargin = topMargin
        cloned.rightMargin = rightMargin
        cloned.bottomMargin = bottomMargin
        cloned.leftMargin = leftMargin
        return cloned
    }
}
