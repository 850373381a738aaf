/*
 * Reads the network's events tab and keeps the new-event and live-event state in
 * IndicatorsRepository, keyed by parentId. Live checks run only after enableFeature(true). They
 * fetch upcoming events through IndicatorsRepository, subject to its throttle, then broadcast
 * header activity. markNewEvents and clearNewEvents act only when the stored flag actually
 * changes; clearNewEvents can also tell the server that events were seen.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.midetec.data.FeatureTabData

/**
 * Represents the events feature of a network, backed by its "events" navigation tab. Its live
 * event checks go over the network's upcoming events and update every space's indicator.
 */
class NetworkEventImpl(
    data: NetworkData
) : BaseEventImpl<NetworkData>(data) {
    /** Off until the app core is launched, so nothing checks events during onboarding. */
    private var featureEnabled = false

    /**
     * Uses the first tab whose feature is "events". Every getter calls it again on the current
     * data.
     */
    private fun findEventsTab(): FeatureTabData? =
        data.navigationTabs.find { it.feature == "events" }

    override val name: MNString
        get() = findEventsTab()?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.events)

    override val position: Int
        get() = findEventsTab()?.position ?: -1

    /**
     * Fixed at construction; -1 when the network had no events tab then.
     */
    override val id = Event.Id(findEventsTab()?.id ?: -1)

    override val isEnabled: Boolean
        get() = findEventsTab() != null

    fun enableFeature(enable: Boolean) {
        featureEnabled = enable
    }

    /**
     * Needs both the enableFeature flag and an events tab. It passes empty callbacks, so failures
     * are dropped.
     */
    override fun fetchTrackingInfoIfNeeded() {
        if (featureEnabled && isEnabled) checkForLiveEvents(false, MNAction { }, MNConsumer { })
    }

    override fun markNewEvents() {
        // Skips the update and the broadcast when the flag is already set, so listeners are not
        // notified twice.
        if (hasNewEvents) return
        IndicatorsRepository.updateNewEventIndicator(parentId, true)
        broadcastEventHeaderActivity(parentId)
    }

    override fun clearNewEvents(updateRemote: Boolean) {
        if (!hasNewEvents) return
        IndicatorsRepository.updateNewEventIndicator(parentId, false)
        if (updateRemote) {
            // The server call's success and error results are both ignored.
            NetworkPresenter.markEventsSeen(MBApplication.mainActivity, parentId, { }, { })
        }
    }

    /** A recent pass is reused unless bypassThrottle; otherwise the network's upcoming events are read again. */
    override fun checkForLiveEvents(
        bypassThrottle: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // When the feature is disabled or the check is throttled, onSuccess still runs, so callers
        // continue. onError is never called on this path.
        if (!featureEnabled || IndicatorsRepository.shouldThrottleNetworkEventsFetch(bypassThrottle)) {
            onSuccess.run()
            return
        }
        IndicatorsRepository.fetchUpcomingEvents(
            MNAction {
                // Broadcasts before onSuccess, so header listeners update before the caller
                // continues.
                broadcastEventHeaderActivity(parentId)
                onSuccess.run()
            },
            onError
        )
    }

    /**
     * Defaults to false when the repository has no entry for this network; hasLiveEvent and
     * upcomingEvent fall back the same way.
     */
    override val hasNewEvents: Boolean
        get() = IndicatorsRepository.get(parentId)?.hasNewEvents ?: false

    override val hasLiveEvent: Boolean
        get() = IndicatorsRepository.get(parentId)?.hasLiveEvent ?: false

    override val upcomingEvent: com.syrino.android.data.models.Event
        get() = IndicatorsRepository.get(parentId)?.upcomingEvent
            ?: com.syrino.android.data.models.Event.EMPTY
}
