/*
 * Serializable consumer that adapts an incoming value, selected by kind, and hands a result to a
 * wrapped optional consumer. accept only passes this object and the value to ConsumerBridge.route,
 * and acceptThrows does the casting and logging.
 */
package app.callbacks6

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

class RoutedConsumer(
    consumer: MNConsumer<*>?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>?
    override fun accept(value: Any?) {
        ConsumerBridge.route(this, value)
    }

    // Each kind forwards the incoming value to the wrapped consumer in its own way
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                Timber.d("Session Refresh Complete. Ready to Finish Boot...")
                // The incoming value is ignored, and the wrapped consumer always gets false.
                consumer!!.accept(false)
            }
            1 -> {
                val error = value as CommandError
                Timber.e("Could not commit async changes: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            2 -> {
                val error = value as CommandError
                consumer!!.accept(error)
            }
            3 -> {
                val returnValue = value as String
                // toBoolean is true only for "true" in any letter case, so "TRUE" gives true,
                // while "yes" or "1" gives false.
                MNCallback.safeInvoke(consumer, returnValue.toBoolean())
            }
            4 -> {
                // The nullable cast lets a null value through, unlike kinds 1 and 2, where a null
                // value fails the cast.
                val error = value as CommandError?
                LoadingDialog.close()
                consumer!!.accept(error)
            }
            else -> {
                val model = value as IconGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
        }
    }
}
