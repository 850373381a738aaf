package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/** An event about one space (joined, left, moved, changed, ...), sent on the event bus. */
interface FlexSpaceEvent : Event
