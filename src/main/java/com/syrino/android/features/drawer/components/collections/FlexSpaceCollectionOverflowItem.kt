package com.syrino.android.features.drawer.components.collections

/**
 * The last row of a collection in the drawer: see the spaces not listed, create a space (hosts
 * and moderators), or explore the collection.
 */
sealed class FlexSpaceCollectionOverflowItem(val handler: () -> Unit) {
    class SeeMore(val remainingSpacesCount: Int, handler: () -> Unit) : FlexSpaceCollectionOverflowItem(handler)
    class CreateASpace(handler: () -> Unit) : FlexSpaceCollectionOverflowItem(handler)
    class Explore(handler: () -> Unit) : FlexSpaceCollectionOverflowItem(handler)
}
