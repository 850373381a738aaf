/*
 * Builds the JSON body that sets one checklist item's completed flag, copying the item's id, data
 * id and data type; each field is written under its SerializedName key.
 */
package com.syrino.android.features.talrinor.models.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.talrinor.models.data.TalriNorItem

/**
 * Marks one checklist item as completed or not.
 */
class TalriNorItemBody private constructor(
    @SerializedName("id") val id: String,
    @SerializedName("data_id") val dataId: Long,
    @SerializedName("data_type") val dataType: String,
    @SerializedName("completed") val completed: Boolean,
) {
    /**
     * The constructor is private, so create is the only way in and every body takes its identity
     * fields from an existing TalriNorItem.
     */
    companion object {
        @JvmStatic
        fun create(item: TalriNorItem, completed: Boolean): TalriNorItemBody =
            TalriNorItemBody(item.getId(), item.dataId, item.dataType, completed)
    }
}
