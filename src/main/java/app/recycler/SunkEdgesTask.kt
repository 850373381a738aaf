/*
 * Defers a call to AnimationHelper.applySunkEdges on the component's recycler, passing the top and
 * bottom flags fixed at construction.
 */
package app.recycler

import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.utils.AnimationHelper

class SunkEdgesTask(
    val component: RecyclerComponent,
    val top: Boolean,
    val bottom: Boolean
) : Runnable
{
    override fun run()
    {
        AnimationHelper.applySunkEdges(component.recycler, top, bottom)
    }
}
