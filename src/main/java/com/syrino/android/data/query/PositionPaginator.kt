/*
 * Pages by a position that the caller supplies to next. A position of -1 or below counts as the
 * first page, and then only per_page is sent.
 */
package com.syrino.android.data.query

/**
 * Paginator for endpoints that page by a maximum position.
 */
class PositionPaginator @JvmOverloads constructor(override val perPage: Int = 20) :
    Paginator {
    var position: Long = -1
        private set

    override fun buildQueryMap(): Map<String, String?> {
        val queryMap: MutableMap<String, String?> = mutableMapOf()
        queryMap["per_page"] = perPage.toString()

        // For example, after next(500) the map holds per_page "20" and max_position "500". At -1,
        // max_position is left out.
        if (position > -1) {
            queryMap["max_position"] = position.toString()
        }

        return queryMap
    }

    override fun isFirstPage(): Boolean = position <= -1

    fun next(newPosition: Long) {
        this.position = newPosition
    }

    override fun reset() {
        position = -1
    }

    companion object {
        fun createDefault(startingPosition: Long = -1): PositionPaginator {
            // perPage stays at 20. The companion can assign position despite its private setter.
            return PositionPaginator().apply { position = startingPosition }
        }
    }
}
