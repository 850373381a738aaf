package com.syrino.android.features.live.api

/** The live-now spaces were fetched again. */
object GlobalLiveSpacesRefreshedEvent : GlobalLiveSpacesEvent
