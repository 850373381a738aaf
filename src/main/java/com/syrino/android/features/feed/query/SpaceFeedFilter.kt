package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.FeedQueryEntry
import java.io.Serializable

/**
 * The sort and the tag filters a space feed is shown with. The sort starts at the space's default
 * sort; isDefault() holds while the sort is the default and no filter is chosen.
 */
class SpaceFeedFilter(val defaultSortId: String) : Serializable {

    var sortId: String = defaultSortId
        private set

    private val filters: MutableList<FeedQueryEntry> = ArrayList()

    fun isDefault(): Boolean = sortId == defaultSortId && filters.isEmpty()

    fun hasFilters(): Boolean = filters.isNotEmpty()

    /** How many choices differ from the default: each filter, and the sort when it is not the default. */
    fun getFilterAndSortCount(): Int = filters.size + if (sortId != defaultSortId) 1 else 0

    fun clearFilters() = filters.clear()

    fun clearCustomSort() {
        sortId = defaultSortId
    }

    fun addFilter(entry: FeedQueryEntry) {
        if (filters.none { it.id == entry.id }) filters.add(entry)
    }

    fun removeFilter(id: String) {
        filters.removeAll { it.id == id }
    }

    /** A null sort goes back to the server's default ("" sends no sort). */
    fun setSort(sort: FeedQueryEntry?) {
        sortId = sort?.id ?: ""
    }

    fun hasFilter(id: String): Boolean = filters.any { it.id == id }

    fun isSort(id: String): Boolean = sortId == id

    /**
     * Keeps only the filters the space still offers, and goes back to the default sort when the
     * chosen one is no longer among the space's sorts.
     */
    fun synchronize(space: OwnableSpace) {
        val offered = space.feedFeature.feedFilters.map { it.id }
        filters.removeAll { it.id !in offered }
        if (sortId.isNotEmpty() && space.feedFeature.feedSorts.none { it.id == sortId }) {
            sortId = defaultSortId
        }
    }

    /** Filters the feed to one content type, when the space offers a filter for it. */
    fun addFilterFromContentType(space: OwnableSpace, contentType: String) {
        space.feedFeature.feedFilters.firstOrNull { it.id == contentType }?.let { addFilter(it) }
    }

    /** The "sort" query value, or null for the server's default. */
    val sortQueryValue: String? get() = sortId.ifEmpty { null }

    /** The ids of the chosen filter tags, or null when none is chosen. */
    val filterQueryValue: List<String>? get() = filters.map { it.id }.ifEmpty { null }

    fun copy(): SpaceFeedFilter = SpaceFeedFilter(defaultSortId).also {
        it.sortId = sortId
        it.filters.addAll(filters)
    }

    companion object {
        @JvmStatic
        fun createDefaultForSpace(space: OwnableSpace): SpaceFeedFilter = SpaceFeedFilter(space.feedFeature.defaultFeedSortId)
    }
}
