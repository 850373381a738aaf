package app.feed.callbacks2

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable

class FeedScrollConsumer(val composite: FeedComposite) : MNTriConsumer<Any, Any, Any>, Serializable {

    /**
     * Arguments must arrive as a RecyclerModel and two Ints in that order, or the casts throw.
     */
    override fun accept(arg1: Any, arg2: Any, arg3: Any) {
        composite.model.signalScroll(
            arg1 as RecyclerModel,
            (arg2 as Int).toInt(),
            (arg3 as Int).toInt()
        )
    }
}
