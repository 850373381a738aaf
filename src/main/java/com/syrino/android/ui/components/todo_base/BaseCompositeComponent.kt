package com.syrino.android.ui.components.todo_base

import android.view.View
import android.view.ViewGroup

import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.CompositeContainerBinding

import timber.log.Timber

/**
 * Abstract class that is introduced to output view for a list of components
 */
abstract class BaseCompositeComponent<C : BaseCompositeComponent<C, M>, M : BaseComponentModel<M>>(
    model: M
) : BaseComponent<C, M>(model) {
    /**
     * Bound lazily to rootView, so it can only be used after the composite_container layout has
     * been inflated.
     */
    protected val binding by AutoComponentViewBinding(this) { CompositeContainerBinding.bind(rootView) }
    val components: ComponentGroup = ComponentGroup()

    /** This dimension resource in pixels (R.dimen.x.dimenInt). */
    protected val Int.dimenInt: Int
        get() = resolveDimen(this)

    override fun getLayoutResource(): Int {
        return R.layout.composite_container
    }

    /**
     * Hook for child architectures to set up their components. Called from
     * onInitializeLayout().
     */
    abstract fun onSetupComponents()

    override fun onInitializeLayout(view: View) {
        onSetupComponents()
    }

    override fun populateView() {
        super.populateView()
        // Components added before the layout exists are only kept in the list; this pass attaches
        // them once layout, inflater and children are all present.
        if (!isLayoutInitialized) {
            Timber.v("Skipping Populate - Layout not initialized")
            return
        }

        if (!hasInflater()) {
            Timber.v("Skipping Populate - Inflater is null")
            return
        }

        if (!hasChildren()) {
            Timber.v("Skipping Populate - No Children")
            return
        }

        for (component in components) {
            Timber.v("Creating " + component.javaClass.simpleName)
            var view = component.createView(
                mInflater,
                binding.root,
                mSavedInstanceState
            )
            (view.parent as? ViewGroup)?.removeView(view)

            // ViewGroup.addView throws if the view still has a parent, which is why the line above
            // detaches it first.
            binding.root.addView(view)

            // Rendering runs after the view is attached to the container.
            component.renderAndPopulate()
        }

        // Margins are applied to the container, not to each child, once all children are added.
        components.applyMargins(binding.root)
    }

    /**
     * Adds a view as a component to the layout for this view
     *
     * @param component The component to add
     * @param index The index at which to add the component, or -1 to add it at the end
     * @param transition The transition to run, if animations are enabled
     *
     * @return this component
     */
    @JvmOverloads
    fun addComponent(
        component: BaseComponent<*, *>,
        index: Int = -1,
        transition: Transition? = null
    ): C {
        Timber.v("Adding Component " + component.javaClass.simpleName + " to index " + index)
        // The list is updated even when the view cannot be built yet, so populateView can attach
        // the component later.
        components.addComponent(component, index)

        if (!isLayoutInitialized || !hasInflater()) {
            return this as C
        }

        // A component that already has a root view is moved rather than inflated again.
        val view: View = if (component.hasRootView()) {
            // Reuse the rootView of the component
            component.rootView
        } else {
            // Create a new view
            component.createView(mInflater, binding.root, mSavedInstanceState)
        }

        // The delayed transition must begin before the hierarchy changes so it can capture the
        // starting state; a null transition uses the default one.
        if (animationsEnabled) {
            TransitionManager.beginDelayedTransition(binding.root, transition)
        }
        (view.parent as? ViewGroup)?.removeView(view)

        // An index of -1 appends, matching the list. For example, index 2 inserts at list slot 2
        // and at child slot 2.
        binding.root.addView(view, index)
        component.renderAndPopulate()

        return this as C
    }

    fun clearAllComponents() {
        binding.root.removeAllViews()
        components.clear()
    }

    /**
     * @return true if this composite contains child components
     */
    private fun hasChildren(): Boolean {
        return !components.isEmpty()
    }

    /**
     * @return the number of components in this composite
     */
    fun size(): Int {
        return components.size()
    }

    /**
     * Removes a view as a component to the layout for this view
     *
     * @param position the index of the component in the components list to remove from the
     * view hierarchy.
     *
     * @return the index of the removed view, or -1 if nothing was removed
     */
    @JvmOverloads
    fun removeComponent(position: Int, transition: Transition? = null): Int {
        // The bounds are checked against the list, but removal below looks the view up in the
        // container.
        if (position < 0 || position >= size()) {
            Timber.d("Couldn't remove Component in position %s, size is %s", position, size())
            return -1
        }

        if (animationsEnabled && isLayoutInitialized) {
            TransitionManager.beginDelayedTransition(binding.root, transition)
        }
        return removeComponent(components[position])
    }

    /**
     * Removes a view as a component to the layout for this view
     *
     * @param component The component set to remove
     *
     * @return the index of the removed view, or -1 if nothing was removed
     */
    @JvmOverloads
    fun removeComponent(
        component: BaseComponent<*, *>,
        transition: Transition? = null
    ): Int {
        if (!isLayoutInitialized) {
            Timber.v("Remove Component not available until parent view has been inflated.")
            return -1
        }

        Timber.v("Removing Component " + component.javaClass.simpleName)

        // The returned index comes from the container's children, not from the list.
        val childIndex = binding.root.indexOfChild(component.rootView)
        // If the component's view is not in the container, the list is left unchanged.
        if (childIndex == -1) {
            return childIndex
        }

        if (animationsEnabled) {
            TransitionManager.beginDelayedTransition(binding.root, transition)
        }
        // The view is removed before the list entry, so the list keeps the component if removal
        // throws.
        binding.root.removeViewAt(childIndex)

        components.removeComponent(component)

        return childIndex
    }

    /**
     * Replaces the old component's view with a new one in the same position.
     *
     * @param oldComponent  The component to remove from its current location to get replaced
     * @param components    The component(s) to add to the location of the old component
     */
    @JvmOverloads
    fun replaceComponent(
        oldComponent: BaseComponent<*, *>,
        vararg components: BaseComponent<*, *>,
        transition: Transition? = null
    ) {
        if (!isLayoutInitialized || !hasInflater()) {
            Timber.v("Replace Component not available until parent view has been initialized.")
            return
        }

        if (animationsEnabled) {
            TransitionManager.beginDelayedTransition(binding.root, transition)
        }

        // The old component's view position becomes the insertion point for the new components.
        val replaceIndex = removeComponent(oldComponent)

        if (replaceIndex == -1 || components.isEmpty()) return

        // Insert from last to first at the same index so the components keep their order
        for (i in components.lastIndex downTo 0) {
            // With replaceIndex 2 and components [A, B], B is inserted at 2 and then A at 2, which
            // gives A, B.
            this.addComponent(components[i], replaceIndex)
        }
    }

    companion object {
        /**
         * This flag is shared by every composite, not kept per instance.
         */
        private var animationsEnabled = true
        // Temporarily disable animations of component transitions
        fun doWhileAnimationsDisabled(block: Function0<Unit>) {
            animationsEnabled = false

            block()

            // Reenable transitions after a short delay
            AppUtil.runAfterDelay(50) { animationsEnabled = true }
        }
    }
}
