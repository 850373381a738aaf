/*
 * Adapts a flex space's "events" tab to the event feature on top of BaseEventImpl, which holds the
 * space record. New, live and upcoming event state is read from IndicatorsRepository under the
 * space id, and the mark and clear methods write that same entry, so a missing entry reads as no
 * events. Marking also notifies the current network's event feature and broadcasts a header
 * update.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.indicators.api.IndicatorsRepository

class FlexSpaceEventImpl(
    data: FlexSpaceData
) : BaseEventImpl<FlexSpaceData>(data) {

    private fun findEventsTab(): FeatureTabData? =
        data.navigationTabs.find {
            it.feature == "events"
        }

    override val name: MNString
        get() = findEventsTab()?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.events)

    override val position: Int
        get() = findEventsTab()?.position ?: -1

    /**
     * Computed once when the object is built, from the tab present then; -1 without one.
     */
    override val id = Event.Id(findEventsTab()?.id ?: -1)

    override val isEnabled: Boolean
        get() = findEventsTab() != null

    override fun fetchTrackingInfoIfNeeded() {
        // no - op
    }

    override fun markNewEvents() {
        // Returning when the flag is already set keeps repeated calls from notifying the network
        // feature and broadcasting again.
        if (hasNewEvents) return
        IndicatorsRepository.updateNewEventIndicator(parentId, true)
        Network.current().eventFeature.markNewEvents()
        broadcastEventHeaderActivity(parentId)
    }

    override fun clearNewEvents(updateRemote: Boolean) {
        // The local flag is cleared even when updateRemote is false. When it is true, the server
        // call's callbacks are empty, so a failed remote update goes unreported and the local flag
        // stays cleared.
        if (!hasNewEvents) return

        IndicatorsRepository.updateNewEventIndicator(parentId, false)
        if (updateRemote) {
            NetworkPresenter.markEventsSeen(
                MBApplication.mainActivity,
                parentId,
                { },
                { }
            )
        }
    }

    override fun checkForLiveEvents(
        bypassThrottle: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The events tab shares the parent space's id
        if (IndicatorsRepository.shouldThrottleNetworkEventsFetch(false)) {
            // When the throttle check returns true, only this space's top upcoming event is
            // requested and the response value is dropped before the broadcast; bypassThrottle is
            // not consulted on this path.
            NetworkPresenter.getSpaceTopUpcomingEvent(
                MBApplication.mainActivity,
                parentId,
                { _ ->
                    broadcastEventHeaderActivity(parentId)
                    onSuccess.run()
                },
                { error: CommandError ->
                    onError.accept(error)
                }
            )
        } else {
            // Otherwise the check is handed to the current network's event feature, which receives
            // bypassThrottle and the caller's callbacks.
            Network.current().eventFeature.checkForLiveEvents(bypassThrottle, onSuccess, onError)
        }
    }

    override val hasNewEvents: Boolean
        get() = IndicatorsRepository
            .get(parentId)
            ?.hasNewEvents ?: false


    override val hasLiveEvent: Boolean
        get() = IndicatorsRepository
            .get(parentId)
            ?.hasLiveEvent ?: false

    /**
     * Falls back to Event.EMPTY instead of null, so callers always get an event object.
     */
    override val upcomingEvent: com.syrino.android.data.models.Event
        get() = IndicatorsRepository
            .get(parentId)
            ?.upcomingEvent
            ?: com.syrino.android.data.models.Event.EMPTY
}
