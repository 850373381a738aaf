/*
 * Feed card wrapping the space held in a FeedData, with a factory that picks the card class from
 * that space's type and membership.
 */
package com.syrino.android.features.feed.cards.space

import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.models.FeedCard

open class SpaceCard(feedData: FeedData) : FeedCard(feedData) {
    /**
     * Read from feedData on every access rather than cached.
     */
    val space: Space get() = feedData.space

    /**
     * linkedMapOf keeps insertion order, so fields print as Feed ID, Space Name, Class Type.
     * simpleName reports the runtime subclass, for example MemberCard.
     */
    override fun toString() = String.toFancyString(
        linkedMapOf(
            "Feed ID" to feedData.id,
            "Space Name" to space.name,
            "Class Type" to javaClass.simpleName,
        )
    )

    companion object {
        @JvmStatic
        fun create(feedData: FeedData): SpaceCard = when (val space = feedData.space) {
            is FlexSpace -> if (space.isMember) MemberCard(feedData) else NonMemberCard(feedData)
            is LiveSpace, is Network, is Segment -> empty(feedData)
            Space.EMPTY, OwnableSpace.EMPTY, NonOwnableSpace.EMPTY, FlexSpace.EMPTY, Network.EMPTY, LiveSpace.EMPTY -> empty(feedData)
            is AboutSpace -> empty(feedData)
            else -> empty(feedData)
        }

        // JvmStatic lets Java call SpaceCard.empty directly, and JvmOverloads adds a no-argument
        // overload that uses a new FeedData().
        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): SpaceCard = SpaceCard(feedData)
    }
}
