package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/**
 * The network's live-now spaces changed.
 */
sealed interface GlobalLiveSpacesEvent : Event
