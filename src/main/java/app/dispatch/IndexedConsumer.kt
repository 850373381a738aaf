/*
 * Wraps one consumer so that a case fixed at construction picks what it receives: case 0 passes
 * the payload on as an OwnableSpace, and every other caseIndex hands on Network.current() in place
 * of the error.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Forwards a space result, or the current network on error, to [consumer], selected by [caseIndex].
 */
class IndexedConsumer(consumer: MNConsumer<*>, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Because of generic erasure, this cast never fails here, and a wrong type shows up only
     * inside the wrapped consumer.
     */
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>

    override fun acceptThrows(objects: Any?) {
        when (caseIndex) {
            0 -> {
                val c = consumer
                val s = objects as OwnableSpace
                c.accept(s)
            }
            else -> {
                val c = consumer
                val e = objects as CommandError
                c.accept(Network.current())
            }
        }
    }
}
