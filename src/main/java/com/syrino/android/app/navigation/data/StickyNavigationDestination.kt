/*
 * Describes a navigation destination to return to as an entity id, a kind and an optional selected
 * feature. Callers build it through the companion factories, one for each Type, which fill in the
 * id and feature for that kind. As a data class, two destinations are equal only when all three
 * fields match.
 */
package com.syrino.android.app.navigation.data

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import kotlin.jvm.JvmStatic

data class StickyNavigationDestination(
    val entityId: Long,
    val type: Type,
    val selectedFeature: String? = null
) {
    enum class Type {
        GLOBAL_FEATURE,
        COLLECTION,
        FLEX_SPACE,
        FIRST_SPACE
    }

    companion object {
        /**
         * Only this factory is JvmStatic, so Java callers reach the others through Companion.
         */
        @JvmStatic
        fun createForGlobalFeature(globalFeature: Feature<*>) =
            StickyNavigationDestination(
                entityId = Network.current().id,
                type = Type.GLOBAL_FEATURE,
                selectedFeature = globalFeature.toOwnableSpaceFeature()
            )

        fun createForCollection(collection: FlexSpaceCollection) =
            StickyNavigationDestination(
                entityId = collection.id,
                type = Type.COLLECTION,
                selectedFeature = null
            )

        fun createForFlexSpace(flexSpace: FlexSpace, selectedFeature: String) =
            StickyNavigationDestination(
                entityId = flexSpace.id,
                type = Type.FLEX_SPACE,
                selectedFeature = selectedFeature
            )

        /**
         * FIRST_SPACE uses the fixed id -1 and no feature rather than the id of a looked-up
         * entity.
         */
        fun createForFirstSpace() =
            StickyNavigationDestination(
                entityId = -1,
                type = Type.FIRST_SPACE,
                selectedFeature = null
            )
    }
}
