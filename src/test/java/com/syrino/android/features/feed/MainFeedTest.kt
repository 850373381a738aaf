/*
 * Signs ada in and compares the home feed's post cards with the server's feed for space 1, in the
 * same order. It then measures the content view and the tab layout to check that the tabs span the
 * full width and sit on the bottom edge.
 */
package com.syrino.android.features.feed

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.testing.boundsOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the network's main feed, newest first, as the signed-in member's home screen shows it. */
@RunWith(RobolectricTestRunner::class)
class MainFeedTest : SignedInFeedTest() {
    @Test
    fun homeShowsTheNetworkFeed() {
        signInAs("ada@example.org", "lovelace123")
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        // Non-post items are dropped on both sides, on the server by type and in the model by
        // PostCard, so other card kinds don't upset the order check.
        val onServer = server("spaces/1/feed", "ada@example.org", "lovelace123").getAsJsonArray("items")
            .filter { it.asJsonObject["type"].asString == "post" }.map { it.asJsonObject["post"].asJsonObject["id"].asLong }
        assertEquals(onServer, feed.feedModel.filterIsInstance<PostCard>().map { it.postId })
        assertTrue(onServer.containsAll(listOf(500L, 501L, 502L, 503L)))
        // the tab bar lies across the bottom of the screen
        val screen = boundsOf(activity.findViewById<android.view.View>(android.R.id.content)!!)
        val tabs = boundsOf(activity.findViewById<android.view.View>(R.id.tab_layout)!!)
        assertEquals(screen.width(), tabs.width())
        assertEquals(screen.bottom, tabs.bottom)
    }
}
