/*
 * Passes a scroll event from the three-argument callback to the composite's model, casting the
 * untyped arguments to a recycler model and two Int offsets.
 */
package app.feed.callbacks2

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable

class FeedScrollConsumer(val composite: FeedComposite) : MNTriConsumer<Any, Any, Any>, Serializable {

    /**
     * An argument of another type fails the cast before the model is signalled.
     */
    override fun accept(recyclerModel: Any, dx: Any, dy: Any) {
        composite.model.signalScroll(
            recyclerModel as RecyclerModel,
            (dx as Int).toInt(),
            (dy as Int).toInt()
        )
    }
}
