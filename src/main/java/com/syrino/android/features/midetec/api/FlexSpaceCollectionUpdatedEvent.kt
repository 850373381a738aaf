package com.syrino.android.features.midetec.api

/** The collection was renamed or its spaces changed. */
data class FlexSpaceCollectionUpdatedEvent(val collection: FlexSpaceCollection) : FlexSpaceCollectionEvent
