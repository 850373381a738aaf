/*
 * Turns a failed request into a callback result: kinds 0 and 1 log a warning and hand the callback
 * an empty list, so the caller carries on as if nothing came back, while any other kind passes the
 * CommandError itself on. In every branch the error is cast to CommandError, so any other type
 * throws ClassCastException.
 */
package app.action

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

// Handles a failed request for the screen selected by kind and reports to the callback.
class ErrorForwardingConsumer(
  callback: MNConsumer<*>,
  val kind: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * The stored callback takes Any? so one field can receive either an empty ArrayList or the
     * CommandError, depending on kind.
     */
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any?>
  @Throws(Throwable::class)
  override fun acceptThrows(error: Any?) {
    when (kind) {
      0 -> {
        val callback = callback
        val err = error as CommandError
        Timber.w("Could not obtain host and moderator list: %s", err.message)
        callback.accept(ArrayList<Any?>())
        return
      }
      1 -> {
        val callback = callback
        val err = error as CommandError
        Timber.w("Could not obtain bundle list: %s", err.message)
        callback.accept(ArrayList<Any?>())
        return
      }
      else -> {
        val callback = callback
        val err = error as CommandError
        callback.accept(err)
        return
      }
    }
  }
}
