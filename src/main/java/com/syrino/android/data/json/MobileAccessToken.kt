package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A mobile user access token (MUAT), which signs the user in from a link.
 */
class MobileAccessToken : JsonData()
{
    @SerializedName("token")
    var tokenString: String = ""

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
