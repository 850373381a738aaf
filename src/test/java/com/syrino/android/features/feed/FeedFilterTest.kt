/*
 * Signs ada in and opens the filter editor on a copy of the home feed's current space filter,
 * picks polls, taps Done and waits for the same feed instance to return. It then checks that every
 * card is a poll and that the cards match the server's poll-filtered feed in order. Finally it
 * checks that the title's indicator shows a count of 1.
 */
package com.syrino.android.features.feed

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.ui.views.IndicatorView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J2: the filter screen's choice (polls only), once Done, reloads the home feed with what the server filters; the filter icon shows its count. */
@RunWith(RobolectricTestRunner::class)
class FeedFilterTest : SignedInFeedTest() {
    @Test
    fun doneReloadsTheFeed() {
        signInAs("ada@example.org", "lovelace123")
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        // copy() gives the editor its own filter instance rather than the one the query holds.
        feed.launchFeedFilterEditor((feed.feedModel.query as SpaceFeedQuery).filter.copy())
        await { (FragmentNavigator.getCurrentFragment() as? FeedQueryFragment)?.filterCheckboxGroup != null }
        run(500)
        tapShown("Polls and questions")
        tapShown(activity.getString(R.string.done))
        await { FragmentNavigator.getCurrentFragment() === feed }
        // count > 0 stops an empty model from passing all() with no cards to check.
        await { feed.feedModel.count > 0 && feed.feedModel.all { (it as PostCard).post.type == "poll" } }
        val polls = server("spaces/1/feed?filters=poll", "ada@example.org", "lovelace123").getAsJsonArray("items")
            .map { it.asJsonObject["post"].asJsonObject["id"].asLong }
        assertEquals(polls, feed.feedModel.map { (it as PostCard).postId })
        // The filter icon shows the filter's count on a badge.
        await { findAll(feed.titleComponent.rootView) { it.isShown && it is IndicatorView && it.count == 1 }.isNotEmpty() }
    }
}
