/*
 * Warns, naming the stored space id, that the space's upcoming event could not be fetched; accept
 * forwards the value to ConsumerBridge.deliver, and acceptThrows expects a CommandError.
 */
package app.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

class SpaceEventFailureLogger(
  private val spaceId: Long,
) : MNConsumer<Any>, Serializable {

  @Throws(Throwable::class)
  override fun acceptThrows(o: Any) {
    val e = o as CommandError
    Timber.w("Failed to fetch upcoming Event for Space $spaceId")
  }

  override fun accept(o: Any) {
    ConsumerBridge.deliver(this, o)
  }
}
