/*
 * Reads a realtime answer to a join request and maps its status string onto an enum.
 */
package com.syrino.android.data.json.user

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime: the host answered the user's request to join.
 */
class InviteRequestUpdateData : JsonData()
{
    enum class InviteRequestUpdateType
    {
        PENDING,
        ACCEPTED,
        REJECTED
    }

    /** "pending", "approved" or "rejected". */
    @SerializedName("status")
    var status: String = ""

    /**
     * Any status other than "approved" or "rejected" maps to PENDING; for example, both "pending"
     * and a blank status give PENDING.
     */
    val updatedState: InviteRequestUpdateType
        get() = when (status)
        {
            "approved" -> InviteRequestUpdateType.ACCEPTED
            "rejected" -> InviteRequestUpdateType.REJECTED
            else -> InviteRequestUpdateType.PENDING
        }

    override fun isEmpty(): Boolean = status.isBlank()
}
