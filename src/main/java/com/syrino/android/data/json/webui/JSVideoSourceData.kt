/*
 * Gson-mapped description of a video source sent from the web UI. The defaults mark fields that
 * were absent from the JSON.
 */
package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField
import org.apache.commons.lang3.StringUtils

class JSVideoSourceData : JsonData()
{
    @SerializedName("video_id")
    @JvmField
    var videoTrackingId = -1

    @SerializedName("external_asset_id")
    @JvmField
    var externalAssetId: Long = -1

    @SerializedName("url")
    @JvmField
    var url: String = ""

    @SerializedName("type")
    @JvmField
    var type = "unsupported"

    override fun isEmpty(): Boolean
    {
        // Counts as empty when the id kept its default -1, or when url or type is blank;
        // externalAssetId is never checked. The type default "unsupported" is not blank, so type
        // fails only when the JSON sends a blank value.
        return videoTrackingId < 0 ||
                StringUtils.isBlank(url) ||
                StringUtils.isBlank(type)
    }

    override fun toString(): String
    {
        return "JSVideoSourceData{" +
                "videoTrackingId=" + videoTrackingId +
                ",url='" + url + '\'' +
                ",type='" + type + '\'' +
                ",externalAssetId=" + externalAssetId +
                '}'
    }
}
