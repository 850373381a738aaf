package app.dispatch4

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * MNDebouncer-guarded MNBiConsumer capturing the MNDebouncer instance (field 0) and a
 * (x, y, DispatchAction) callback (field 1). While the debouncer is not pending: debouncer.pending = true,
 * invokes callback(x, y, DispatchAction(debouncer, 0)).
 */
class DebouncedBiConsumer(
    val debouncer: MNDebouncer,
    val callback: Function3<Any?, Any?, DispatchAction, Unit>,
) : MNBiConsumer<Any?, Any?>, Serializable {

  override fun accept(x: Any?, y: Any?) {
    // Calls made while pending is true are dropped, not queued. pending is set before the callback
    // runs, and this class never clears it.
    if (!debouncer.pending) {
      debouncer.pending = true
      callback.invoke(x, y, DispatchAction(debouncer, 0))
    }
  }
}
