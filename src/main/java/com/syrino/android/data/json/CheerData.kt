package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.User

/**
 * One cheer of a post: who gave it and when.
 */
class CheerData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("user")
    @JvmField
    var user: PersonThinData = PersonThinData()

    val userFirstName: String
        get() = user.firstName

    val userFullName: String
        get() = user.fullName

    val isCurrentUserCheer: Boolean
        get() = user.isCurrentUser

    override fun isEmpty(): Boolean = user.isEmpty()

    companion object
    {
        /**
         * A cheer by the current user that the server has not yet numbered.
         */
        @JvmStatic
        fun createFromCurrentUser(): CheerData = CheerData().apply {
            user = User.current().toPersonThin()
        }
    }
}
