package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The server's rating of a password.
 */
class PasswordStrengthData : JsonData()
{
    /** Such as "weak", "fair" or "strong". */
    @SerializedName("strength")
    var strength: String = ""

    /** 0 is too weak to use. */
    @SerializedName("status")
    var status: Int = 0

    @SerializedName("reject")
    var reject: Boolean = false

    override fun isEmpty(): Boolean = strength.isBlank()
}
