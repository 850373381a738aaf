/*
 * Runs a single action chosen by kind: kind 1 flushes the impressions tracker, kind 2 passes a
 * callback action to MNCallback.safeInvoke, and kinds above 2 notify an adapter of an item
 * removal.
 */
package app.runnables2

import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.components.recycler.ComponentAdapter

// Runs one of several actions on the target, chosen by kind
class UtilityRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    override fun run() {
        when (kind) {
            // androidx room's query interceptor (b_2) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            1 -> {
                val tracker = target as ImpressionsTracker
                tracker.flushImpressions()
                return
            }
            2 -> {
                val action = target as MNAction
                MNCallback.safeInvoke(action)
                return
            }
            else -> {
                val adapter = target as ComponentAdapter<*>
                // The position reported is the adapter's current item count, one past its last
                // index: with 3 items it signals removal at position 3.
                adapter.notifyItemRemoved(adapter.itemCount)
                return
            }
        }
    }
}
