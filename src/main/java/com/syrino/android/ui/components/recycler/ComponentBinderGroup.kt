/*
 * Keeps the ordered list of ComponentBinders for one adapter. A binder's position in the list
 * serves as its view type id. Lookups return the first binder whose canBind accepts the item, so
 * registration order sets priority.
 */
package com.syrino.android.ui.components.recycler

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.navigation.FragmentNavigator
import timber.log.Timber

class ComponentBinderGroup<T>
{
    companion object
    {
        const val NOT_FOUND = -1
    }

    //region Private Fields
    private val binders = ArrayList<ComponentBinder<T>>()
    //endregion

    val count: Int
        get() = binders.size

    fun clear()
    {
        binders.clear()
    }

    fun register(binder: ComponentBinder<T>)
    {
        Timber.d("Registering Component Binder \"$binder\" as Type ID ${binders.size}")
        binders.add(binder)
    }

    /**
     * Removes by object, so every later binder moves down one index and its view type id changes.
     * An index with no binder only leaves a Crashlytics log entry.
     */
    fun unregister(index: Int)
    {
        val binder = binders.getOrNull(index)
        if (binder != null)
        {
            binders.remove(binder)
        }
        else
        {
            FirebaseCrashlytics.getInstance()
                .log("Trying to unregister a non existing component binder at index $index from '${FragmentNavigator.getCurrentFragmentTag()}'")
        }
    }

    /**
     * Throws for an index outside the list, including NOT_FOUND.
     */
    operator fun get(index: Int) = binders[index]

    fun findBinder(data: T): ComponentBinder<T>? = binders.find { it.canBind(data) }

    fun findBinderIndex(data: T) = binders.indexOfFirst { it.canBind(data) }

    fun getDebugStringForData(data: T): String
    {
        // A NOT_FOUND index gives null from getOrNull, so the fallback message names the unmatched
        // data.
        val binderIndex = findBinderIndex(data)
        val binder = binders.getOrNull(binderIndex)?.toString()

        return binder ?: "Couldn't find binder for data '$data'"
    }
}
