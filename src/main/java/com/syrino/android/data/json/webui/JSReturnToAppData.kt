/*
 * Gson-mapped message from the web UI that carries a link, a JSON payload, or both. isEmpty is
 * true only when both are absent, and asDataJson and asLink always give non-null strings by
 * substituting an empty object or the fallback.
 */
package com.syrino.android.data.json.webui

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class JSReturnToAppData : JsonData()
{
    @SerializedName("data")
    @JvmField
    var data: JsonElement? = null

    @SerializedName("link")
    @JvmField
    var link: String? = null

    val isLink: Boolean
        get() = link != null

    val isData: Boolean
        get() = data != null

    /**
     * Returns the payload as JSON, or an empty JSON object when the payload is null or JSON null.
     */
    fun asDataJson(): String
    {
        // The !! is safe to read after the null check. A JSON null element is treated like a
        // missing one, so callers get "{}" rather than the text "null".
        return if (data == null || data!!.isJsonNull)
        {
            JsonObject().toString()
        }
        else
        {
            data.toString()
        }
    }

    override fun isEmpty(): Boolean
    {
        return link == null && data == null
    }

    @JvmOverloads
    fun asLink(fallback: String = ""): String
    {
        return link ?: fallback
    }
}
