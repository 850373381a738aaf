/*
 * Adapts a typed consumer to Any? input and chooses how to deliver by kind. Kind 0 calls accept
 * directly with a CommandError, kind 1 passes a CommandError through MNCallback.safeInvoke, and
 * other kinds pass an IconGutterModel the same way.
 */
package app.wrappers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable

class ConsumerWrapper(consumer: MNConsumer<*>, val kind: Int) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>
    @Throws(Exception::class)
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> consumer.accept(value as CommandError)
            1 -> MNCallback.safeInvoke(consumer, value as CommandError)
            else -> MNCallback.safeInvoke(consumer, value as IconGutterModel)
        }
    }
}
