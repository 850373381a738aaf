/*
 * Payload for creating a live space. It adds the broadcaster's meeting data, sent under the
 * "broadcaster" key, to the LiveSpaceData fields.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class CreateLiveSpaceData : LiveSpaceData() {
    @SerializedName("broadcaster")
    @JvmField
    var speaker = ChimeMeetingData()

    companion object {
        // Same as LiveSpaceData.create, except it returns this subclass with only the name set.
        @JvmStatic fun create(titleText: String = ""): CreateLiveSpaceData {
            val data = CreateLiveSpaceData()
            data.name = titleText
            return data
        }
    }
}
