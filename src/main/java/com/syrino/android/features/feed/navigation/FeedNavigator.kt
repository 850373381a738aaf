/*
 * Decides whether a space's feed is in context: it is when the space is the current network, is
 * already in navigation context, or is an ownable space type the current user belongs to.
 */
package com.syrino.android.features.feed.navigation

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.models.User

object FeedNavigator
{
    @JvmStatic
    fun isFeedInContext(spaceId: Long, spaceType: String): Boolean
    {
        return spaceId == Network.current().id ||
                SpaceContext.isSpaceInContext(spaceId) ||
                (SpaceType.isOwnableType(spaceType) && User.current().isMemberOf(spaceId, spaceType))
    }
}
