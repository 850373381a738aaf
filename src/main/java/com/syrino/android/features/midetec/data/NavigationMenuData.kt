package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The network's navigation menu as the server answers a change of the default space: the space
 * that opens first.
 */
class NavigationMenuData : JsonData() {
    @SerializedName("default_space_id") var defaultSpaceId: Long = -1L

    override fun isEmpty(): Boolean = defaultSpaceId < 0
}
