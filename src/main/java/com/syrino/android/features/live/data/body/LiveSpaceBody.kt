/*
 * Builds the JSON request body for a live space from a LiveBroadcast. Gson writes each private
 * field under the key named in its SerializedName annotation.
 */
package com.syrino.android.features.live.data.body

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.empty
import com.syrino.android.features.live.models.LiveBroadcast

class LiveSpaceBody() {
    @SerializedName("title")
    private var title: String = String.empty()

    @SerializedName("record")
    private var shouldRecord: Boolean = false

    @SerializedName("notify_members")
    private var shouldNotifyMembers: Boolean = false

    companion object{
        @JvmStatic
        fun createFromBroadcast(context: Context, liveBroadcast: LiveBroadcast): LiveSpaceBody =
            LiveSpaceBody().apply {
                // The title is read through get(context), so the body holds a plain String taken
                // with the given Context.
                title = liveBroadcast.title.get(context)
                shouldRecord = liveBroadcast.shouldRecord
                shouldNotifyMembers = liveBroadcast.shouldNotifyMembers
            }
    }
}
