/*
 * Live space fields read from JSON on top of SpaceData: activity and transmit flags, counts, a
 * streaming URL, aspect ratio, parent tag, viewers and channel name. Each field has a default
 * value.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.space.SpaceData
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

open class LiveSpaceData : SpaceData() {

    @SerializedName("is_active")
    @JvmField
    var isActive: Boolean = false

    @SerializedName("is_transmitting")
    @JvmField
    var isTransmitting: Boolean = false

    @SerializedName("member_count")
    @JvmField
    var memberCount: Int = -1

    @SerializedName("host_count")
    @JvmField
    var hostCount: Int = 1

    @SerializedName("streaming_url")
    @JvmField
    var url: String = ""

    @SerializedName("aspect_ratio")
    @JvmField
    var aspectRatio = -1f

    @SerializedName("parent_tag")
    @JvmField
    var parentTag = TagData()

    @SerializedName("viewers")
    @JvmField
    var viewers: List<PersonThinData> = mutableListOf()

    @SerializedName("channel_name")
    @JvmField
    var channelName: String = ""

    companion object {
        @JvmStatic
        fun create(titleText: String = ""): LiveSpaceData {
            val data = LiveSpaceData()
            data.name = titleText
            return data
        }
    }
}
