package app.indicators.internal

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.api.IndicatorsRepository
import java.io.Serializable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * MNConsumer implementation that consumes a [ListData] structure of [EventInstanceData] entities
 * and updates the event indicators for the underlying member Spaces.
 *
 * Each event that starts within the minute interval specified in [AppConfig] updates the
 * indicator of its Space, once per Space. The first event outside that interval ends the pass
 * and dispatches [onSuccess]; otherwise the next page is fetched from the last index.
 * An empty list clears the event of every indicator on record when [filterKey] is null,
 * then dispatches [onSuccess].
 *
 * @param onSuccess The callback to dispatch when the pass ends.
 * @param onError Passed on to the next fetch.
 *
 * @see IndicatorsRepository
 */
class IndicatorsFetchConsumer(
    val filterKey: String?,
    val onSuccess: MNAction,
    val onError: MNConsumer<CommandError>,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(result: Any) {
        result as ListData<EventInstanceData>
        IndicatorsRepository.apply {
                if (!result.isEmpty()) {
                    for (eventData in result.items) {
                        val event = Event(eventData.event)
                        // This difference is compared in milliseconds against the time-to-live
                        // below.
                        val duration = TimeWizard.epochTimeDifference(
                            1L,
                            System.currentTimeMillis(),
                            event.eventStart.toInstant().toEpochMilli(),
                            false,
                        )
                        val startTimeOffset =
                            AppConfig.eventIndicatorFetchTimeToLiveMinutes.toDuration(DurationUnit.MINUTES)
                        // For example, a 30-minute setting gives 1,800,000 ms. An event 10 minutes
                        // away (600,000 ms) is inside the window and updates its Space.
                        if (duration < startTimeOffset.inWholeMilliseconds) {
                            // fetchedSpaceIds is held by the repository and is never cleared here.
                            // Across pages, only the first qualifying event of each Space updates
                            // it.
                            if (event.spaceTag.id !in fetchedSpaceIds) {
                                fetchedSpaceIds += event.spaceTag.id

                                updateIndicator(
                                    spaceId = event.spaceTag.id,
                                    broadcastUpdate = false,
                                    updateFunction = IndicatorsEventCopier(event),
                                )
                            }
                        } else {
                            // The first item outside the window ends the whole pass. Later items
                            // in this page are not examined, and no further page is fetched.
                            onSuccess.run()
                            return
                        }
                    }
                    // Every item in this page qualified, so fetching continues from the last
                    // item's index. This relies on the page being non-empty.
                    fetchUpcomingEvents(
                        onSuccess = onSuccess,
                        onError = onError,
                        upToIndex = result.items.last().index.toInt(),
                    )
                } else {
                    // Only an unfiltered empty result clears events. A filtered empty result
                    // leaves existing indicators untouched.
                    if (filterKey == null) {
                        // Clear the event of every indicator on record
                        for (indicators in indicatorsById.values) {
                            indicatorsById[indicators.spaceId] =
                                indicators.copy(event = Event.EMPTY)
                        }
                    }
                    onSuccess.run()
                }
            }
    }

    override fun accept(obj: Any) = ConsumerBridge.accept(this, obj)
}
