package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A web page's request for a toast.
 */
class JSToastData : JsonData()
{
    @SerializedName("message")
    var message: String = ""

    /** The toast style, such as "info", "warning" or "error". */
    @SerializedName("type")
    var type: String = ""

    override fun isEmpty(): Boolean = message.isBlank()
}
