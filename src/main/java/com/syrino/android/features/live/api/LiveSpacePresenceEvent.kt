package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * The participants list of the current live space changed.
 */
sealed interface LiveSpacePresenceEvent : Event
