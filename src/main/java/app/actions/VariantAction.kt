/*
 * Wraps an optional action, and variant picks how runThrows runs it, while run always hands the
 * object to ActionDispatcher.
 */
package app.actions

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.models.Feed
import java.io.Serializable

class VariantAction(
    private val action: MNAction?,
    private val variant: Int
) : MNAction, Serializable {

    override fun run() {
        when (variant) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    override fun runThrows() {
        // Variants 0 and 1 both pass the action to MNCallback.safeInvoke. Any other number calls
        // Feed.markAllStale first, then runs the action directly and skips it when it is null.
        when (variant) {
            0 -> {
                MNCallback.safeInvoke(action)
            }
            1 -> {
                MNCallback.safeInvoke(action)
            }
            else -> {
                Feed.markAllStale()
                action?.run()
            }
        }
    }
}
