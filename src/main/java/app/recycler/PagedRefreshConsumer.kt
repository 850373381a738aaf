/*
 * Handles a finished paged refresh in the same way as the load consumer. It runs onSuccess, then
 * offers the item count to the adapter's post-fetch handler, and calls notifyDataSetChanged unless
 * that handler returns true. Finally it queues AdapterResetTask.
 */
package app.recycler

import android.os.Handler
import android.os.Looper
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import java.io.Serializable

class PagedRefreshConsumer(
    private val onSuccess: MNAction,
    private val adapter: ComponentAdapter<*>,
    private val model: IndexablePageableModel<*>
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(postItemsLoaded: Any?)
    {
        // The cast requires an Int result, so null or any other type throws here.
        val itemsLoaded = postItemsLoaded as Int
        MNCallback.safeInvoke(onSuccess)

        val successHandler = adapter.postFetchSuccessHandler
        // A handler result of false or null both lead to the full refresh below.
        if (successHandler == null ||
            successHandler.accept(itemsLoaded) != true
        )
        {
            adapter.notifyDataSetChanged()
        }
        // The follow-up task gets the adapter and the model, and runs on the main thread after
        // queued work.
        Handler(Looper.getMainLooper())
            .post(AdapterResetTask(adapter, model))
    }
}
