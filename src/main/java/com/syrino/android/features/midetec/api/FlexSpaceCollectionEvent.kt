package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/** An event about the network's space collections, sent on the event bus. */
interface FlexSpaceCollectionEvent : Event
