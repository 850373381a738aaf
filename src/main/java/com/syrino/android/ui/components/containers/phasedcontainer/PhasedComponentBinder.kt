package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Makes the component that a phased container shows for one of its phases.
 */
interface PhasedComponentBinder
{
    fun createComponent(): BaseComponent<*, *>
}
