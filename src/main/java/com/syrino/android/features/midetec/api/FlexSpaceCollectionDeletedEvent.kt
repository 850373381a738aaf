package com.syrino.android.features.midetec.api

/** The collection was deleted. */
data class FlexSpaceCollectionDeletedEvent(val collection: FlexSpaceCollection) : FlexSpaceCollectionEvent
