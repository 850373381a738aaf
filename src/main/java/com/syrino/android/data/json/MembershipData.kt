package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A person's membership of the space they are shown in.
 */
class MembershipData : JsonData()
{
    @SerializedName("role")
    var role: String = ""

    @SerializedName("status")
    var status: String = ""

    override fun isEmpty(): Boolean = role.isBlank()
}
