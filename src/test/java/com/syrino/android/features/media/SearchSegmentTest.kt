package com.syrino.android.features.media

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search: a term that a member segment's title holds lists that segment as a row. */
@RunWith(RobolectricTestRunner::class)
class SearchSegmentTest : AppTest() {
    @Test
    fun termListsTheMatchingSegment() {
        signIn()
        SearchFragment.create(Network.current().id, "hobbyist").show()
        Screen.expect("Electronics hobbyists")
        assertEquals(listOf("segment"), SearchResults.map { it.type })
    }
}
