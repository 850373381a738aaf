package com.syrino.android.features.search

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.media.Screen
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search: a term lists the members, posts, events and comments of the network that hold it. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest : AppTest() {
    @Test
    fun termListsMatchingMembersAndComments() {
        signIn()
        SearchFragment.create(Network.current().id, "Ben").show()
        Screen.expect("Ben Okafor")
        assertTrue(Screen.until { Screen.views().any { v -> (v as? android.widget.TextView)?.text?.contains("Welcome Ben.") == true } })
        assertEquals(setOf("member", "comment"), SearchResults.map { it.type }.toSet())
    }
}
