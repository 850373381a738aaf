/*
 * Delivers true to onResult when run. Both branches of the mode switch pass the same value, so
 * mode does not change what is delivered.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer

import java.io.Serializable

class ConsumerTrueAction(
    val onResult: MNConsumer<Boolean>,
    val mode: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> onResult.accept(true)
            else -> onResult.accept(true)
        }
    }
}
