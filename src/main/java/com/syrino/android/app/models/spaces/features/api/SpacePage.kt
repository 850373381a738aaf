/*
 * Space page feature kind with a status string and an isHidden flag that defaults to false, tagged
 * "space_page". EMPTY delegates to Feature.EMPTY and uses an empty status and tag.
 */
package com.syrino.android.app.models.spaces.features.api

interface SpacePage<T> : Feature<T> {
    override val id: Id
    val status: String
    val isHidden: Boolean
        get() = false

    override fun toOwnableSpaceFeature(): String = "space_page"

    class Id(override val value: Long) : Feature.Id

    object EMPTY : SpacePage<Any>, Feature<Any> by Feature.EMPTY {
        override val status: String = ""
        override val id: SpacePage.Id = SpacePage.Id(-1)

        override fun toOwnableSpaceFeature(): String = ""
    }
}
