/*
 * Member list feature kind: adds its own Id type and the "member_list" tag, while EMPTY delegates
 * to Feature.EMPTY and returns an empty tag.
 */
package com.syrino.android.app.models.spaces.features.api

interface MemberList<T> : Feature<T> {
    override val id: Id

    override fun toOwnableSpaceFeature(): String = "member_list"

    class Id(override val value: Long) : Feature.Id

    object EMPTY : MemberList<Any>, Feature<Any> by Feature.EMPTY {
        override val id: MemberList.Id = MemberList.Id(-1)

        override fun toOwnableSpaceFeature(): String = ""
    }
}
