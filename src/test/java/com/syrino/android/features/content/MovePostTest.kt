package com.syrino.android.features.content

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.models.Feed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J12: a host moves a post under another tag of its space, keeping its interactions. */
@RunWith(RobolectricTestRunner::class)
class MovePostTest : SignedInFeedTest() {
    @Test
    fun moveUnderAnotherTag() {
        signInAs("ada@example.org", "lovelace123")
        Feed.getPostCard(500)!!.actions.onMoveSelected()
        await { FragmentNavigator.getCurrentFragment() is MovePostFragment }
        val move = FragmentNavigator.getCurrentFragment() as MovePostFragment
        val results = move.viewModel.searchResults
        var loaded = -1
        if (results.count == 0) results.fetchNext(move, { loaded = it }, { })
        await { results.count > 0 }
        await { shows("finishes") }
        tapShown("finishes")
        tapShown(activity.getString(R.string.keep_interactions))
        await { server("posts/500", "ada@example.org", "lovelace123")["tag_id"]?.asLong == 2L }
        assertEquals(2L, server("posts/500", "ada@example.org", "lovelace123")["tag_id"].asLong)
        await { FragmentNavigator.getCurrentFragment() !is MovePostFragment } // the popup closes, back on the feed
    }
}
