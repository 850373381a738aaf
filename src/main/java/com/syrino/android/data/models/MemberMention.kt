package com.syrino.android.data.models

import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/**
 * A member offered or inserted as an @-mention.
 */
class MemberMention(val member: PersonThinData) : Serializable
{
    val id: Long
        get() = member.id

    val fullName: String
        get() = member.fullName

    val avatarUrl: String
        get() = member.avatarUrl
}
