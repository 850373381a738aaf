/*
 * Opens a space's screen directly and runs the same post flow twice through its floating action
 * button, answering the notify dialog with Don't notify. Each post must reach the server before
 * the next one starts. The final check reads the app's in-memory feed for the space, not the
 * screen.
 */
package com.syrino.android.features.content

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A host posts twice from a space's own "+" while its feed is shown ("Don't notify"): no crash, and both posts are in the space's feed. */
@RunWith(RobolectricTestRunner::class)
class SpacePostTwiceTest : SignedInFeedTest() {
    @Test
    fun bothPostsShowInTheSpaceFeed() {
        signInAs("ada@example.org", "lovelace123")
        space(10)
        val screen = FlexSpaceFragment.createForSpace(10)
        FragmentNavigator.showFragment(screen)
        await { screen.view != null && shows("Welcome to Woodworking") }
        for (text in listOf("First shelf done", "Second shelf done")) {
            var plus: View = findAll(screen.requireView()) { it.id == R.id.floating_action_button }.first()
            // The found view may sit inside the clickable button, so this climbs through its
            // parents until one accepts clicks.
            while (!plus.isClickable) plus = plus.parent as View
            plus.performClick()
            await { FragmentNavigator.getCurrentFragment() is PostFragment }
            run(1000)
            typeShown(text)
            tapShown(activity.getString(R.string.post))
            await { shows(activity.getString(R.string.dont_notify)) }
            tapShown(activity.getString(R.string.dont_notify))
            await { postsOnServer(10, text, "ada@example.org", "lovelace123").size == 1 }
            run(3000)
        }
        val ids = listOf("First shelf done", "Second shelf done").map { postsOnServer(10, it, "ada@example.org", "lovelace123").single() }
        // A post passes only when Feed has a card for it and the space's feed instance holds that
        // card's id. A missing card or feed yields null, which is not equal to true.
        await { ids.all { id -> Feed.getPostCard(id)?.let { Feed.getFeedInstanceForSpace(10)?.hasCard(it.id) } == true } }
    }
}
