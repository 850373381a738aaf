/*
 * Signs ben in, shows his member feed and waits for its model to exist. It checks that the
 * recycler got a height, then scrolls to the last adapter item so the feed loads. It then compares
 * the loaded post ids with the server's feed for member 101.
 */
package com.syrino.android.features.feed

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.MemberFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J3: a member's own feed (the profile tab's screen) has room for its list; scrolled to its end it loads their posts. */
@RunWith(RobolectricTestRunner::class)
class MemberFeedTest : SignedInFeedTest() {
    @Test
    fun memberFeedListsTheirPosts() {
        signInAs("ben@example.org", "builder456")
        MemberFeedFragment.create().show()
        await { (FragmentNavigator.getCurrentFragment() as? MemberFeedFragment)?.isFeedModelInitialized() == true }
        val screen = FragmentNavigator.getCurrentFragment() as MemberFeedFragment
        run(1000)
        val recycler = screen.feedComponent.recyclerComponent.recycler
        assertTrue("list height ${recycler.height}", recycler.height > 0)
        // Reaching the end of the list is what loads the posts. The wait below needs at least one
        // card before the ids are compared.
        recycler.scrollToPosition(screen.feedComponent.componentAdapter.itemCount - 1)
        await { screen.feedModel.count > 0 }
        val onServer = server("members/101/feed", "ben@example.org", "builder456").getAsJsonArray("items").map { it.asJsonObject["post"].asJsonObject["id"].asLong }
        assertEquals(onServer, screen.feedModel.map { (it as PostCard).postId })
    }
}
