package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An access token from the outside sign-in service, and how long it lasts in seconds.
 */
class LinkedInTokenData : JsonData()
{
    @SerializedName("access_token")
    var token: String = ""

    @SerializedName("expires_in")
    var expiresIn: Long = -1L

    override fun isEmpty(): Boolean = token.isBlank()
}
