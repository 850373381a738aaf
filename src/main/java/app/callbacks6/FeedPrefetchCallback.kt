package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import timber.log.Timber

/**
 * Runs when the main feed prefetch of the background fetch is over; kind 0 hands on to the
 * caller's action, which waits on the feed alone.
 */
class FeedPrefetchCallback(val action: MNAction?, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            else -> {
                Timber.d("Feed Prefetch Complete")
                MNCallback.safeInvoke(action)
            }
        }
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
