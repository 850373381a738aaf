package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A user's session token as the server hands it out on sign-in or sign-up.
 */
class UserTokenData : JsonData()
{
    @SerializedName("token")
    var tokenString: String = ""

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
