/*
 * Signs ada in, finds post 504 in the home feed model and checks it is modelled as an event card.
 * It then scrolls the recycler to that card and waits for its title and place to be shown.
 */
package com.syrino.android.features.feed

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J25: an event in the home feed shows as an event card, with its title and where it takes place. */
@RunWith(RobolectricTestRunner::class)
class EventCardTest : SignedInFeedTest() {
    @Test
    fun eventCardShowsItsPlace() {
        signInAs("ada@example.org", "lovelace123")
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        val index = feed.feedModel.indexOfFirst { (it as? PostCard)?.postId == 504L }
        assertTrue(feed.feedModel.elementAt(index) is EventCard)
        // Model index and adapter position can differ, so getAdapterIndex maps one to the other
        // before scrolling; run(1000) then gives the recycler time to bind the card.
        feed.feedComponent.recyclerComponent.recycler.scrollToPosition(feed.feedComponent.componentAdapter.getAdapterIndex(index))
        run(1000)
        await { shows("Swap meet") && shows("Riverside hall") }
    }
}
