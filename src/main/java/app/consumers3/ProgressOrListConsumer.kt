package app.consumers3

import android.widget.ProgressBar
import com.syrino.android.app.callbacks.MNConsumer
import io.reactivex.functions.Consumer

// kind 0 sets a progress bar; any other kind forwards the list.
class ProgressOrListConsumer(
  private val target: Any,
  private val kind: Int,
) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(o: Any) {
    when (kind) {
      // Sets absolute progress rather than adding to it; o must be an Int.
      0 -> (target as ProgressBar).progress = o as Int
      else -> (target as MNConsumer<Any?>).accept(o as List<*>)
    }
  }
}
