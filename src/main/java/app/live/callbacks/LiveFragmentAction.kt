package app.live.callbacks

import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

/**
 * Runs before the host leaves for the upgrade (or host help) page from the boost-limit dialog: the
 * broadcast screen is dismissed first, and the navigation may go on.
 */
class LiveFragmentAction(private val fragment: LiveBroadcastFragment) : MNResult<Boolean>, Serializable {
    override fun run(): Boolean {
        fragment.onDismiss.run()
        return true
    }
}
