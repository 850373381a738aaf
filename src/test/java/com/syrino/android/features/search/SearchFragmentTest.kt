package com.syrino.android.features.search

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.media.Screen
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.callAs
import com.syrino.android.ui.views.DateTileView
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
        callAs("ada@example.org", "lovelace123", "POST", "posts/504/rsvp", """{"response":"yes"}""")
        signIn()
        SearchFragment.create(Network.current().id, "Ben").show()
        Screen.expect("Ben Okafor")
        assertTrue(Screen.until { Screen.views().any { v -> (v as? android.widget.TextView)?.text?.contains("Welcome Ben.") == true } })
        assertEquals(setOf("member", "comment"), SearchResults.map { it.type }.toSet())
        // an event she goes to: its date tile is filled grey 3 with white text, not in the space's colours
        SearchFragment.create(Network.current().id, "Swap").show()
        Screen.expect("Swap meet")
        val tile = Screen.views().filterIsInstance<DateTileView>().single()
        assertEquals(tile.context.getColor(R.color.grey_3), (tile.background as GradientDrawable).color?.defaultColor)
        assertEquals(tile.context.getColor(R.color.white), (tile.getChildAt(0) as TextView).currentTextColor)
    }
}
