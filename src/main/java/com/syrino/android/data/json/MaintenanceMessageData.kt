package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The message shown while the service is down for maintenance.
 */
class MaintenanceMessageData : JsonData()
{
    @SerializedName("message")
    var message: String = ""

    override fun isEmpty(): Boolean = message.isBlank()
}
