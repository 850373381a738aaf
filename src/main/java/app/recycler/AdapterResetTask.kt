/*
 * Clears the adapter's fetching-previous and force-refresh flags. When the model reports a
 * previous page, it also signals an item change to the adapter.
 */
package app.recycler

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.ui.components.recycler.ComponentAdapter

class AdapterResetTask(
    val adapter: ComponentAdapter<*>,
    val model: IndexablePageableModel<*>
) : Runnable
{
    override fun run()
    {
        adapter.isFetchingPrevious = false
        adapter.forceRefreshing = false

        if (model.hasPrevious)
        {
            adapter.notifyItemChanged((if (adapter.hasFirstNonDataItem) 1 else 0) - 1)
        }
    }
}
