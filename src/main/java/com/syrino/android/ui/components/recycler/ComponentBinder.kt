package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Tells a ComponentAdapter how to show one kind of data item: which items it takes, the component
 * that shows them, and how to fill that component from an item.
 */
interface ComponentBinder<T>
{
    fun canBind(data: T): Boolean = true

    fun createComponent(): BaseComponent<*, *>

    fun populateComponent(component: BaseComponent<*, *>, data: T) {}
}
