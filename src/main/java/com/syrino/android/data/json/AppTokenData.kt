package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The app's own token, which unlocks the remote configuration.
 */
class AppTokenData : JsonData()
{
    @SerializedName("token")
    var tokenString: String = ""

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
