/*
 * Posts a quick post carrying a hashtag into space 10, waits until the server holds it, then opens
 * that space's hashtags tab and taps the tag. The server wait ensures the tab is opened only after
 * the post exists there. The search screen must then list only posts whose text has the tag.
 */
package com.syrino.android.features.hashtags

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.composeQuickPost
import com.syrino.android.features.content.postsOnServer
import com.syrino.android.features.content.space
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.screens.SearchFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J14: a space's hashtags tab lists the hashtags of its posts; a tap searches for the hashtag. */
@RunWith(RobolectricTestRunner::class)
class HashtabTest : SignedInFeedTest() {
    @Test
    fun hashtagOpensItsSearch() {
        signInAs("ben@example.org", "builder456")
        composeQuickPost(10, "Oiled the bench #finishing")
        tapShown(activity.getString(R.string.post))
        // Queries the server directly with the member's credentials until exactly one matching
        // post exists.
        await { postsOnServer(10, "Oiled the bench #finishing", "ben@example.org", "builder456").size == 1 }
        HashtabFragment.forSpace(space(10)).show()
        await { FragmentNavigator.getCurrentFragment() is HashtabFragment && shows("#finishing") }
        tapShown("#finishing")
        await { FragmentNavigator.getCurrentFragment() is SearchFragment }
        await { SearchResults.count > 0 }
        // all() holds on an empty list, so the preceding wait for a non-zero count is what gives
        // this check meaning.
        assertTrue(SearchResults.all { it.type == "post" && it.post.text.contains("#finishing") })
    }
}
