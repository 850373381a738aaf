/*
 * Carries a map from Long keys to Int positions as a collection event; equality compares whole
 * maps.
 */
package com.syrino.android.features.midetec.api

data class FlexSpaceCollectionsReorganized(val positionMap : Map<Long, Int>) : FlexSpaceCollectionEvent
