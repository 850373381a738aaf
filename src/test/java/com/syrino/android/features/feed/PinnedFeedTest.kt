/*
 * Signs ben in, shows the current network's featured pinned feed and waits until its model holds a
 * card. It then checks that post 500 is its only card and that some text view reads "Featured".
 */
package com.syrino.android.features.feed

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J4: a pinned section lists the posts pinned under its type, titled by the type. */
@RunWith(RobolectricTestRunner::class)
class PinnedFeedTest : SignedInFeedTest() {
    @Test
    fun pinnedSectionListsItsPosts() {
        signInAs("ben@example.org", "builder456")
        PinnedFeedFragment.create(Network.current(), "featured").show()
        await { (FragmentNavigator.getCurrentFragment() as? PinnedFeedFragment)?.let { it.isFeedModelInitialized() && it.feedModel.count > 0 } == true }
        val feed = FragmentNavigator.getCurrentFragment() as PinnedFeedFragment
        // The list must match exactly, so any other pinned post or a duplicate fails.
        assertEquals(listOf(500L), feed.feedModel.map { (it as PostCard).postId })
        // The title search covers the whole window and does not check isShown.
        assertTrue(findAll(activity.window.decorView) { it is TextView && it.text.toString() == "Featured" }.isNotEmpty())
    }
}
