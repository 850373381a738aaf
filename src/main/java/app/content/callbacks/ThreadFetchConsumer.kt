/*
 * Routes a thread fetch result by which. Case 0 logs a CommandError and forwards it through
 * MNCallback.safeInvoke, case 1 passes a String straight to accept, and any other value forwards
 * AssetData through safeInvoke.
 */
package app.content.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import java.io.Serializable
import timber.log.Timber

class ThreadFetchConsumer(
    receiver: MNConsumer<*>,
    private val which: Int
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") private val receiver = receiver as MNConsumer<Any>

    override fun acceptThrows(item: Any) {
        when (which) {
            0 -> {
                item as CommandError
                Timber.e("Default comment thread fetch failure ${item.message}")
                MNCallback.safeInvoke(receiver, item)
            }

            1 -> {
                // A non-String item throws ClassCastException here before the receiver sees it.
                receiver.accept(item as String)
            }

            else -> {
                MNCallback.safeInvoke(receiver, item as AssetData)
            }
        }
    }
}
