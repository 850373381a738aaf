package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.features.midetec.data.FeatureTabData

/**
 * A space that members join (a network or a flex space), with its feed settings and tabs.
 */
open class OwnableSpaceData : SpaceData()
{
    @SerializedName("member_count")
    @JvmField
    var memberCount: Int = 0

    @SerializedName("privacy")
    @JvmField
    var privacy: String = ""

    @SerializedName("default_sort_id")
    @JvmField
    var defaultSortId: String = ""

    @SerializedName("feed_sorts")
    @JvmField
    var feedSorts: List<FeedQueryEntry> = ArrayList()

    @SerializedName("feed_filters")
    @JvmField
    var feedFilters: List<FeedQueryEntry> = ArrayList()

    @SerializedName("navigation_tabs")
    @JvmField
    var navigationTabs: List<FeatureTabData> = ArrayList()
}
