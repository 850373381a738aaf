/*
 * Drains the buffer's dirty meeting events in batches of flushSize, sending each batch and
 * deleting what can be dropped, until none are left or a send fails.
 */
package app.meeting.ingestion

import com.amazonaws.services.chime.sdk.meetings.analytics.EventAttributeName
import com.amazonaws.services.chime.sdk.meetings.ingestion.DefaultMeetingEventBuffer
import com.amazonaws.services.chime.sdk.meetings.internal.ingestion.DirtyMeetingEventItem
import com.amazonaws.services.chime.sdk.meetings.internal.ingestion.IngestionEventConverter
import java.util.Calendar

class FlushDirtyEventsJob(private val buffer: DefaultMeetingEventBuffer) {

  suspend fun flush() {
    try {
      var dirtyItems = buffer.f.listDirtyMeetingEventItems(buffer.d_3.flushSize)
      var canSend = true
      // After a failed send, the loop ends once that batch's expired items are deleted, and the
      // rest stay for a later flush.
      while (dirtyItems.isNotEmpty() && canSend) {
        canSend = sendItems(dirtyItems)
        val deletableIds =
            if (canSend) {
              dirtyItems.map { it.id }
            } else {
              // delete only expired items
              val currentMillis = Calendar.getInstance().timeInMillis
              dirtyItems
                  .filter {
                    // With now at 1500, an item with ttl 1000 is deleted and one with ttl 2000 is
                    // kept.
                    it.ttl <= currentMillis
                  }
                  .map { it.id }
            }
        buffer.f.deleteDirtyEventsByIds(deletableIds)
        dirtyItems = buffer.f.listDirtyMeetingEventItems(buffer.d_3.flushSize)
      }
    } catch (ex: Exception) {
      // Any exception ends the flush and is only logged.
      buffer.h.error(buffer.a_5, "Unable to create URL $ex")
    }
  }

  private suspend fun sendItems(items: List<DirtyMeetingEventItem>): Boolean {
    // Items without attributes or a timestampMs are left out of the record, yet a successful send
    // still deletes them with their batch.
    val filteredItems = items.filter { it.data.let { item ->
       item.eventAttributes.isNotEmpty() && item.eventAttributes[EventAttributeName.timestampMs] != null
    } }
    val record =
        IngestionEventConverter.fromDirtyMeetingEventItems(filteredItems, buffer.d_3)
    return buffer.g.sendRecord(record)
  }
}
