package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * Which members a member list asks for, such as "hosts_moderators" or a presence filter.
 */
class MemberQueryOptions private constructor(val filter: String) : Serializable
{
    /**
     * The filter as the request's query value.
     */
    override fun toString(): String = filter

    companion object
    {
        @JvmStatic
        fun create(filter: String): MemberQueryOptions = MemberQueryOptions(filter)
    }
}
