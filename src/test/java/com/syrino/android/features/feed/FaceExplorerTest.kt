/*
 * Signs ada in and checks that the feed's face explorer card lists members 103 and then 102. It
 * scrolls the card into view and taps the first visible Follow control. It then polls the
 * following list of member 100 on the server until 103 appears.
 */
package com.syrino.android.features.feed

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J26: the home feed's "meet the members" card shows the members one doesn't follow yet; Follow follows one. */
@RunWith(RobolectricTestRunner::class)
class FaceExplorerTest : SignedInFeedTest() {
    @Test
    fun followAMemberToMeet() {
        signInAs("ada@example.org", "lovelace123")
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        val index = feed.feedModel.indexOfFirst { it is FaceExplorerCard }
        assertEquals(listOf(103L, 102L), (feed.feedModel.elementAt(index) as FaceExplorerCard).users.map { it.id })
        feed.feedComponent.recyclerComponent.recycler.scrollToPosition(feed.feedComponent.componentAdapter.getAdapterIndex(index))
        run(1000)
        await { shows("Dee Marsh") }
        // the member's Follow control (its label's holder that listens for taps)
        var follow: android.view.View? = findAll(feed.view!!) { it is android.widget.TextView && it.isShown && it.text.toString() == activity.getString(R.string.follow) }.first()
        // The Follow label may not take taps itself, so the loop climbs its parents to the first
        // view with a click listener. If it reaches the root without one, follow is null and the
        // !! below throws.
        while (follow != null && !follow.hasOnClickListeners()) follow = follow.parent as? android.view.View
        follow!!.performClick()
        await { server("members/100/following", "ada@example.org", "lovelace123").getAsJsonArray("items").any { it.asJsonObject["id"].asLong == 103L } }
    }
}
