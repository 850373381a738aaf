/*
 * Passes scroll callbacks on to the feed fragment and drops the model argument.
 */
package app.feed.callbacks

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.feed.screens.BaseFeedFragment
import java.io.Serializable

class ScrollDelegate(private val fragment: BaseFeedFragment) : MNTriConsumer<Any, Any, Any>, Serializable {
    /**
     * Both deltas must be Int at runtime, or the cast throws.
     */
    override fun accept(model: Any, deltaX: Any, deltaY: Any) = fragment.onScroll(deltaX as Int, deltaY as Int)
}
