package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.components.todo_base.ComponentGroup

/**
 * A component that hosts child components in a container view of its own layout. Subclasses name
 * that container with [attachChildContainer] once their layout exists; children added before are
 * attached then.
 */
abstract class ChildrenHostComponent<C : BaseComponent<*, *>, M : BaseComponentModel<*>>(model: M) : BaseComponent<C, M>(model)
{
    val children = ComponentGroup()

    lateinit var childContainer: ViewGroup
        private set

    fun attachChildContainer(container: ViewGroup)
    {
        childContainer = container
        for (child in children) attachChildView(child)
    }

    private fun attachChildView(component: BaseComponent<*, *>)
    {
        val view = if (component.hasRootView()) component.rootView
            else component.createView(inflater ?: LayoutInflater.from(childContainer.context), childContainer)
        (view.parent as? ViewGroup)?.removeView(view)
        childContainer.addView(view)
        component.applyMargins()
        component.renderAndPopulate()
    }

    @Suppress("UNCHECKED_CAST")
    fun addChild(component: BaseComponent<*, *>): C
    {
        children.addComponent(component)
        if (::childContainer.isInitialized) attachChildView(component)
        return this as C
    }

    @Suppress("UNCHECKED_CAST")
    fun clearChildren(): C
    {
        children.clear()
        if (::childContainer.isInitialized) childContainer.removeAllViews()
        return this as C
    }

    fun hasChildren(): Boolean = !children.isEmpty()

    /**
     * Whether the children are fetched when the host opens rather than given up front.
     */
    open fun isDynamic(): Boolean = false

    /**
     * Makes the children ready to show, then runs [onLoaded].
     */
    open fun loadChildren(onLoaded: MNAction)
    {
        for (child in children) if (child.isLayoutInitialized) child.renderAndPopulate()
        onLoaded.run()
    }
}
