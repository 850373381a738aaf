package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One page of a list the server sends: its items and how many more lie before and after them.
 */
open class ListData<T> : JsonData()
{
    @SerializedName("items")
    var items: List<T> = ArrayList()

    @SerializedName("total_count")
    var totalCount: Int = 0

    @SerializedName("total_count_before")
    var totalCountBefore: Int = 0

    @SerializedName("total_count_after")
    var totalCountAfter: Int = 0

    /**
     * The same list as [items].
     */
    val data: List<T>
        get() = items

    fun size(): Int = items.size

    fun firstOrDefault(fallback: T): T = items.firstOrNull() ?: fallback

    fun lastOrDefault(fallback: T): T = items.lastOrNull() ?: fallback

    /**
     * True when the server reports items after this page.
     */
    fun hasMoreItems(): Boolean = totalCountAfter > 0

    override fun isEmpty(): Boolean = items.isEmpty()
}
