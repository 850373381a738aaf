package com.syrino.android.data.query

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The paging of the feeds that page by position: the first page names no position, later pages do. */
class PositionPaginatorTest {

    @Test
    fun pagesFromTheFirstPageByPositionAndBack() {
        val paginator = PositionPaginator(perPage = 10)
        assertTrue(paginator.isFirstPage())
        assertEquals(mapOf("per_page" to "10"), paginator.buildQueryMap())

        paginator.next(1234)
        assertFalse(paginator.isFirstPage())
        assertEquals(mapOf("per_page" to "10", "max_position" to "1234"), paginator.buildQueryMap())

        paginator.reset()
        assertTrue(paginator.isFirstPage())
        assertEquals(mapOf("per_page" to "10"), paginator.buildQueryMap())
    }
}
