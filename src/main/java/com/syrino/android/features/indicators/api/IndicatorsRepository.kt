package com.syrino.android.features.indicators.api

import actions.ActionConsumer
import app.indicators.internal.IndicatorsEventCopier
import app.indicators.internal.IndicatorsFetchConsumer
import app.indicators.internal.emitIndicatorsCoroutine
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.data.IndicatorData
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The activity indicators of the network's spaces (live, unread chat, new feed items, events and
 * coursework), which the drawer and the space screens show. Every change is emitted on
 * indicatorUpdates.
 */
object IndicatorsRepository {

    val indicatorsById: MutableMap<Long, Indicators> = ConcurrentHashMap()

    val indicatorUpdates = MutableSharedFlow<List<Indicators>>(replay = 1)

    val indicatorsFlow: Flow<List<Indicators>> get() = indicatorUpdates

    /** Spaces whose upcoming event the current pass has already recorded. */
    val fetchedSpaceIds: MutableSet<Long> = mutableSetOf()

    private var lastNetworkEventsFetch = 0L

    fun get(spaceId: Long): Indicators? = indicatorsById[spaceId]

    fun getIndicatorsFlow(spaceId: Long): Flow<Indicators?> = indicatorUpdates.map { indicatorsById[spaceId] }

    /** Fetches the indicators of every space from the server and returns them. */
    suspend fun getAllIndicators(): List<Indicators> = suspendCoroutine { continuation ->
        NetworkPresenter.getIndicators(
            MBApplication.getMainActivity(),
            ActionConsumer(MNAction { continuation.resume(indicatorsById.values.toList()) }, 0),
            MNConsumer<CommandError> {
                Timber.w("Failed fetching indicators: ${it.message}")
                continuation.resume(indicatorsById.values.toList())
            }
        )
    }

    fun updateIndicator(spaceId: Long, broadcastUpdate: Boolean = true, updateFunction: (Indicators) -> Indicators) {
        indicatorsById[spaceId] = updateFunction(indicatorsById[spaceId] ?: Indicators(spaceId))
        if (broadcastUpdate) broadcastUpdate()
    }

    private fun broadcastUpdate() {
        MBApplication.getScope().launch { emitIndicatorsCoroutine() }
    }

    fun updateIndicators(data: IndicatorData) = updateIndicator(data.spaceId) {
        it.copy(
            conversationId = data.conversationId,
            unreadMessageCount = data.unreadMessageCount,
            hasNewFeedItems = data.hasNewFeedItems,
            hasNewEvents = data.hasNewEvents,
            hasNewCoursework = data.hasNewCoursework,
            hasOnlineLiveSpace = data.hasOnlineLiveSpace,
        )
    }

    fun updateOnlineLiveSpaceIndicator(spaceId: Long, hasOnlineLiveSpace: Boolean) =
        updateIndicator(spaceId) { it.copy(hasOnlineLiveSpace = hasOnlineLiveSpace) }

    fun updateUpcomingEvent(spaceId: Long, event: Event) =
        updateIndicator(spaceId, updateFunction = IndicatorsEventCopier(event))

    fun updateNewEventIndicator(spaceId: Long, hasNewEvents: Boolean) =
        updateIndicator(spaceId) { it.copy(hasNewEvents = hasNewEvents) }

    fun updateNewCourseworkIndicator(spaceId: Long, hasNewCoursework: Boolean) =
        updateIndicator(spaceId) { it.copy(hasNewCoursework = hasNewCoursework) }

    /** The count of the space whose all-member chat is the conversation. */
    fun updateUnreadMessagesIndicator(conversationId: Long, unreadMessageCount: Int) {
        indicatorsById.values.firstOrNull { it.conversationId == conversationId }?.let { indicators ->
            updateIndicator(indicators.spaceId) { it.copy(unreadMessageCount = unreadMessageCount) }
        }
    }

    fun clearChatIndicator(conversationId: Long) = updateUnreadMessagesIndicator(conversationId, 0)

    /** The space's feed was just read: what it shows is seen. */
    fun updateFeedIndicator(spaceId: Long, lastSeenFeedIds: List<String>) =
        updateIndicator(spaceId) { it.copy(hasNewFeedItems = false, lastSeenFeedIds = lastSeenFeedIds) }

    /** New posts came to the space's feed. */
    fun checkFeedForNewActivity(spaceId: Long) =
        updateIndicator(spaceId) { it.copy(hasNewFeedItems = true) }

    /** True while the last pass over the network's upcoming events is recent enough to reuse. */
    fun shouldThrottleNetworkEventsFetch(reset: Boolean): Boolean {
        if (reset) lastNetworkEventsFetch = 0L
        val timeToLive = AppConfig.eventIndicatorFetchTimeToLiveMinutes * 60_000L
        return System.currentTimeMillis() - lastNetworkEventsFetch < timeToLive
    }

    /** A new pass over the network's upcoming events, which records each space's next event. */
    fun checkForLiveEvents(reset: Boolean) {
        if (reset) fetchedSpaceIds.clear()
        lastNetworkEventsFetch = System.currentTimeMillis()
        fetchUpcomingEvents(
            onSuccess = MNAction { broadcastUpdate() },
            onError = MNConsumer { Timber.w("Failed fetching upcoming events: ${it.message}") },
        )
    }

    fun fetchUpcomingEvents(onSuccess: MNAction, onError: MNConsumer<CommandError>, upToIndex: Int = 0) {
        NetworkPresenter.getUpcomingEvents(
            MBApplication.getMainActivity(),
            upToIndex,
            IndicatorsFetchConsumer(null, onSuccess, onError),
            onError
        )
    }

    fun clear() {
        indicatorsById.clear()
        fetchedSpaceIds.clear()
        lastNetworkEventsFetch = 0L
        broadcastUpdate()
    }
}
