/*
 * Counts pages from zero and sends the page number and page size as string query parameters. next
 * and previous move the page, and reset returns to the first page.
 */
package com.syrino.android.data.query

/**
 * Paginator for use with standard page number endpoints.
 */
class PagePaginator @JvmOverloads constructor(override val perPage: Int = 20) : Paginator {
    var page = 0

    override fun buildQueryMap(): Map<String, String?> =
        mapOf(
            "page" to page.toString(),
            "per_page" to perPage.toString()
        )

    override fun isFirstPage(): Boolean = page == 0

    fun next() {
        page++
    }

    fun previous() {
        // The page is clamped at 0, so calling previous on the first page stays there.
        page = Math.max(0, page - 1)
    }

    override fun reset() {
        page = 0
    }

    companion object {
        fun createDefault(startingPage: Int = 0): PagePaginator {
            // perPage keeps the default of 20 here.
            return PagePaginator().apply { page = startingPage }
        }
    }
}
