package com.syrino.android.features.live.api

/** The whole list changed. */
object LiveSpacePresenceRefreshedEvent : LiveSpacePresenceEvent
