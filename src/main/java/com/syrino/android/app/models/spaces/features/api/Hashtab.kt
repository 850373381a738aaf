/*
 * Hashtab feature kind: adds its own Id type and the "hashtab" tag, while EMPTY delegates to
 * Feature.EMPTY and returns an empty tag.
 */
package com.syrino.android.app.models.spaces.features.api

interface Hashtab<T> : Feature<T> {
    override val id: Id

    override fun toOwnableSpaceFeature(): String = "hashtab"

    class Id(override val value: Long) : Feature.Id

    object EMPTY : Hashtab<Any>, Feature<Any> by Feature.EMPTY {
        override val id: Hashtab.Id = Hashtab.Id(-1)

        override fun toOwnableSpaceFeature(): String = ""
    }
}
