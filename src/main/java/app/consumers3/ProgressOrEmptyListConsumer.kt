package app.consumers3

import android.widget.ProgressBar
import com.syrino.android.app.callbacks.MNConsumer
import io.reactivex.functions.Consumer

// kind 0 advances a progress bar; any other kind answers an error with an empty list.
class ProgressOrEmptyListConsumer(
  private val target: Any,
  private val kind: Int,
) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(o: Any) {
    when (kind) {
      0 -> {
        // Kind 0 expects a ProgressBar target and an Int step; any other pairing throws
        // ClassCastException.
        val progressBar = target as ProgressBar
        val count = o as Int
        progressBar.incrementProgressBy(count)
      }
      else -> {
        val target = target as MNConsumer<Any?>
        val throwable = o as Throwable
        // Any error is answered with a new empty list, so the target never receives the failure
        // itself.
        target.accept(ArrayList<Any>())
      }
    }
  }
}
