/*
 * Routes a comment fetch result by which. Case 0 logs a CommandError and passes it on through
 * MNCallback.safeInvoke. Any other value unwraps a ListData and passes its items to the receiver.
 */
package app.content.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import java.io.Serializable
import timber.log.Timber

class SwitchableConsumer(
    receiver: MNConsumer<*>,
    private val which: Int
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") private val receiver = receiver as MNConsumer<Any>

    override fun acceptThrows(item: Any) {
        when (which) {
            0 -> {
                item as CommandError
                Timber.e("Target comment fetch failure: ${item.message}")
                MNCallback.safeInvoke(receiver, item)
            }

            else -> {
                val rsp = item as ListData<*>
                // The receiver gets the item list alone, not the ListData wrapper.
                receiver.accept(rsp.items)
            }
        }
    }

}
