/*
 * Delivers a fixed result, chosen by kind, to an optional consumer as a serializable action. run
 * only passes this object to ActionDispatcher.route.
 */
package app.callbacks6

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

class RoutedAction(
    consumer: MNConsumer<*>?,
    val kind: Int
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>?
    override fun run() {
        ActionDispatcher.route(this)
    }

    // Each kind hands a fixed result to the wrapped consumer
    override fun runThrows() {
        when (kind) {
            // Every branch uses !!, so a null consumer throws NullPointerException.
            0 -> consumer!!.accept(true)
            1 -> consumer!!.accept(false)
            2 -> consumer!!.accept("percentage")
            else -> consumer!!.accept(false)
        }
    }
}
