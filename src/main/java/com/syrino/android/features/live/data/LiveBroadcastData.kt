/*
 * Broadcast record read from JSON: a numeric id, an external id and the client SDK data. isEmpty
 * looks only at the external id, so a record with a set id but a blank external id still counts as
 * empty.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

open class LiveBroadcastData : JsonData() {
    @SerializedName("id")
    @JvmField
    var id = -1L

    @SerializedName("external_id")
    @JvmField
    var externalId = ""

    @SerializedName("client_sdk_data")
    @JvmField
    var chimeSdkData = ChimeSdkData()

    override fun isEmpty(): Boolean =
         externalId.isBlank()
}
