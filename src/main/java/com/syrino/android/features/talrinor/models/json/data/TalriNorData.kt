package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A page of the welcome checklist with the member's progress through all of it.
 */
class TalriNorData : JsonData() {
    @SerializedName("items")
    var items: List<TalriNorItemData> = ArrayList()

    @SerializedName("total_count")
    var totalCount: Int = -1

    @SerializedName("total_completed_count")
    var totalCompletedCount: Int = -1

    override fun isEmpty(): Boolean = items.isEmpty()
}
