/*
 * Handles a finished paged load. It runs onSuccess, then offers the item count to the adapter's
 * post-fetch handler, and refreshes the whole adapter unless that handler returns true. Finally it
 * queues the flag reset.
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

class PagedLoadConsumer(
    private val onSuccess: MNAction,
    private val adapter: ComponentAdapter<*>,
    private val model: IndexablePageableModel<*>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(postItemsLoaded: Any?) {
        // The result must be an Int, so null or any other type makes this cast throw before
        // onSuccess runs.
        val itemsLoaded = postItemsLoaded as Int
        MNCallback.safeInvoke(onSuccess)

        val successHandler = adapter.postFetchSuccessHandler
        if (successHandler == null ||
            successHandler.accept(itemsLoaded) != true
        ) {
            adapter.notifyDataSetChanged()
        }
        // Posting to the main looper delays the reset until after this callback returns.
        Handler(Looper.getMainLooper())
            .post(AdapterResetTask(adapter, model))
    }
}
