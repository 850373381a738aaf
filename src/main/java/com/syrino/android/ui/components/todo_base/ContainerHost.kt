package com.syrino.android.ui.components.todo_base

import android.content.Intent
import com.syrino.android.ui.fragments.component.BaseComponentFragment

/**
 * A dialog that hosts a stack of component fragments and lets them navigate within it.
 */
interface ContainerHost
{
    fun dismissHost()
    fun hasMultipleFragments(): Boolean
    fun popContainerFragment()
    fun pushContainerFragment(fragment: BaseComponentFragment)
    fun pushContainerFragment(fragment: BaseComponentFragment, setSceneTransitions: Boolean, transition: Int)
    fun popToContainerFragment(fragmentClass: Class<*>): Boolean
    fun setReturnIntent(intent: Intent)
}
