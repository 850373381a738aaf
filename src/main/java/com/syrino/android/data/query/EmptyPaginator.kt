package com.syrino.android.data.query

/**
 * Paginator that has no query parameters. For non-paginated API calls
 */
class EmptyPaginator : Paginator {
    /**
     * Zero page size and an empty query map, so reset has nothing to clear.
     */
    override val perPage: Int
        get() = 0

    override fun buildQueryMap(): Map<String, String?> = emptyMap()

    override fun isFirstPage(): Boolean = true

    override fun reset() {
    }
}
