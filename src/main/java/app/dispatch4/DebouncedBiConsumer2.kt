/*
 * Wraps a two-argument callback so that calls are dropped while the debouncer is pending: the
 * first call sets pending, forwards both values, and then asks the debouncer to schedule its own
 * unlock.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * Passes both values to [callback] unless [debouncer] is already pending.
 */
class DebouncedBiConsumer2(
  @JvmField val debouncer: MNDebouncer,
  @JvmField val callback: (Any?, Any?) -> Unit,
) : MNBiConsumer<Any?, Any?>, Serializable {

  override fun accept(arg0: Any?, arg1: Any?) {
    if (!debouncer.isPending()) {
      debouncer.setPending(true)
      callback.invoke(arg0, arg1)
      debouncer.scheduleUnlock()
    }
  }
}
