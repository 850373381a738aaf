/*
 * Hands a result to the stored consumer, chosen by kind: zero passes false through
 * MNCallback.safeInvoke, and any other value passes MoreMenuResult.create(0).
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable

class DismissAction(
    consumer: MNConsumer<*>,
    val kind: Int
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>

    override fun runThrows() {
        when (kind) {
            0 -> {
                MNCallback.safeInvoke(consumer, false)
            }
            else -> {
                // Unlike kind 0, this branch calls accept directly instead of going through
                // safeInvoke.
                consumer.accept(MoreMenuResult.create(0))
            }
        }
    }

}
