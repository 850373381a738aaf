/*
 * Derived counts and flags over a FlexSpaceCollection, plus a removeFlexSpace overload whose
 * position defaults to null.
 */
package app.midetec.util

import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.data.FlexSpaceTinyData

/**
 * True only when joinedSpacesCount equals spaceCount, for example 4 of 4; a collection with zero
 * spaces also counts as all joined.
 */
public val FlexSpaceCollection.allSpacesJoined: Boolean
    get() = (spaceCount - joinedSpacesCount) == 0

/**
 * Subtracts mideTec.size from spaceCount, so 8 spaces with 3 entries in mideTec gives 5.
 */
public val FlexSpaceCollection.unjoinedSpaceCount: Int
    get() = spaceCount - mideTec.size

public val FlexSpaceCollection.hasJoinedSpaces: Boolean
    get() = joinedSpacesCount > 0

public inline fun FlexSpaceCollection.removeFlexSpace(
    flexSpaceId: Long,
    position: Int? = null
): FlexSpaceTinyData? = removeFlexSpace(flexSpaceId, position)
