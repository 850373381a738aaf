/*
 * Signs chen in, bookmarks poll 501 from its card and waits for the card to show it. It then opens
 * the saved posts screen and checks that 501 is its only card. After unbookmarking, it clears the
 * saved model, fetches the first page again by hand and expects nothing back.
 */
package com.syrino.android.features.feed

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J5 (with J11's Save): a post saved from its card's menu is listed among the saved posts. */
@RunWith(RobolectricTestRunner::class)
class SavedPostsTest : SignedInFeedTest() {
    @Test
    fun savedPostIsListed() {
        signInAs("chen@example.org", "circuit789")
        val home = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        await { home.feedModel.count > 0 }
        val poll = Feed.getPostCard(501)!!
        poll.actions.onBookmarkSelected()
        await { poll.hasCurrentUserBookmarked }

        FragmentNavigator.showFragment(SavedPostsFragment.create())
        await { (FragmentNavigator.getCurrentFragment() as? SavedPostsFragment)?.let { it.isFeedModelInitialized() && it.feedModel.count > 0 } == true }
        val saved = FragmentNavigator.getCurrentFragment() as SavedPostsFragment
        assertEquals(listOf(501L), saved.feedModel.map { (it as PostCard).postId })

        poll.actions.onUnBookmarkSelected()
        await { !poll.hasCurrentUserBookmarked }
        // Clearing first means the none() check below sees only what the new fetch returns, not
        // the list loaded above.
        saved.feedModel.clear()
        // fetched starts at -1, so the wait ends only once the success callback reports a count,
        // including zero.
        var fetched = -1
        saved.feedModel.fetchNext(saved, { fetched = it }, { })
        await { fetched >= 0 }
        assertTrue(saved.feedModel.none())
    }
}
