/*
 * Runs the fragment's onDismiss callback when invoked. The kind value is matched, but each branch
 * performs the same dismissal.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

class LiveBroadcastRunnable(
    private val fragment: LiveBroadcastFragment,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> fragment.onDismiss.run()
            else -> fragment.onDismiss.run()
        }
    }
}
