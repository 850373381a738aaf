/*
 * Runs one of two actions picked by the constructor's integer: 0 passes the second argument, as an
 * Int, to a composite model's scrolled-from-top signal, and any other value sets a user's mini bio
 * to it as a String.
 */
package app.feed.callbacks2

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.shared.FeedComposite
import java.io.Serializable

class ScrollOrMiniBioConsumer : MNBiConsumer<Any, Any>, Serializable {

    val _owner: Any
    val _selector: Int

    constructor(owner: Any, selector: Int) {
        _owner = owner
        _selector = selector
    }

    /**
     * The first argument is never read.
     */
    override fun accept(arg1: Any, arg2: Any) {
        when (_selector) {
            0 -> (_owner as FeedComposite).model.signalOnScrolledFromTop(arg2 as Int)
            else -> (_owner as User).setMiniBio(arg2 as String)
        }
    }
}
