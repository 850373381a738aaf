package com.syrino.android.features.content

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J8: a member writes a quick post in a space and posts it; it reaches the server and the home feed. */
@RunWith(RobolectricTestRunner::class)
class ComposePostTest : SignedInFeedTest() {
    @Test
    fun quickPostReachesTheFeed() {
        signInAs("ben@example.org", "builder456")
        composeQuickPost(10, "Sanded the oak table today")
        tapShown(activity.getString(R.string.post))
        await { postsOnServer(10, "Sanded the oak table today", "ben@example.org", "builder456").size == 1 }
        await { FragmentNavigator.getCurrentFragment() is GlobalFeedFragment }
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        await { feed.feedModel.any { (it as? PostCard)?.post?.simpleText == "Sanded the oak table today" } }
    }
}
