package com.syrino.android.features.network.events

import com.syrino.android.app.events.Event

/**
 * Sent on the event bus once the current network has been refreshed after the server told of a
 * change to it.
 */
class NetworkUpdatedEvent : Event
