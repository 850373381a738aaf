/*
 * Takes a list of event instances for one space and stores the event of the first instance as that
 * space's upcoming event in IndicatorsRepository. accept forwards the value to
 * ConsumerBridge.deliver, and acceptThrows performs the update using the spaceId given at
 * construction, with a blank EventInstanceData as the fallback.
 */
package app.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.indicators.api.IndicatorsRepository
import app.dispatch4.ConsumerBridge
import java.io.Serializable

class UpcomingEventUpdater(
  private val spaceId: Long,
) : MNConsumer<Any>, Serializable {

  @Throws(Throwable::class)
  override fun acceptThrows(o: Any) {
    @Suppress("UNCHECKED_CAST")
    val listData = o as ListData<EventInstanceData>
    val instance = listData.items.firstOrElse(EventInstanceData())
    instance?.let { IndicatorsRepository.updateUpcomingEvent(spaceId, Event(it.event)) }
  }

  override fun accept(o: Any) {
    ConsumerBridge.deliver(this, o)
  }
}
