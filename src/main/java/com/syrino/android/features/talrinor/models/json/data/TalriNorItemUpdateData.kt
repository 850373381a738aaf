package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A checklist item that was completed or reopened, with the new progress.
 */
class TalriNorItemUpdateData : JsonData() {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("completed")
    var completed: Boolean = false

    @SerializedName("total_count")
    var totalCount: Int = -1

    @SerializedName("total_completed_count")
    var totalCompletedCount: Int = -1

    override fun isEmpty(): Boolean = id.isEmpty()
}
