/*
 * Drives the signed-in feed through the create flow. The add button opens the creation screen,
 * whose search results are checked, narrowed by typing, and then used to pick a space whose
 * quick-post action opens the composer. Each step waits, through await, for the screen state the
 * next step needs, so the order of steps matters.
 */
package com.syrino.android.features.globalcreation

import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J9: the feed's create button lists the spaces a member may post in; a space's "Quick post" opens the composer there. */
@RunWith(RobolectricTestRunner::class)
class GlobalCreationTest : SignedInFeedTest() {
    @Test
    fun createButtonOpensTheComposerInTheChosenSpace() {
        signInAs("ben@example.org", "builder456")
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        // The button is found by its drawable, so the test first waits for the floating button
        // model to report it visible.
        await { feed.floatingActionButtonModel.visibilityFlag == View.VISIBLE }
        run(500)
        // Picks the shown ImageView whose drawable Robolectric records as created from add_24;
        // single() fails the test if none or several match.
        findAll(feed.view!!) { it is ImageView && it.isShown && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.add_24 }.single().performClick()
        // The as? cast yields null while another fragment is current, so the elvis gives 0 and the
        // wait goes on until the creation screen has results.
        await { (FragmentNavigator.getCurrentFragment() as? GlobalCreationFragment)?.viewModel?.searchResults?.count ?: 0 > 0 }
        run(500)
        // only the network's own spaces (not the other networks' network spaces)
        assertEquals(emptyList<String>(), (FragmentNavigator.getCurrentFragment() as GlobalCreationFragment).viewModel.searchResults.map { it.getSpace()!!.tagData.name }
            .filter { it in listOf("Clayworks Guild", "Lakeside Coders", "Hillside Sketchers") })
        typeShown("wood")
        // Typing narrows the results to the one space whose name matches in the fixture data.
        assertEquals(listOf("Woodworking"), (FragmentNavigator.getCurrentFragment() as GlobalCreationFragment).viewModel.searchResults.map { it.getSpace()!!.tagData.name })
        tapShown("Woodworking")
        tapShown(activity.getString(R.string.quick_post))
        await { FragmentNavigator.getCurrentFragment() is PostFragment }
        // The draft must belong to the chosen space, which has id 10 in the fixture data.
        assertEquals(10L, (FragmentNavigator.getCurrentFragment() as PostFragment).currentDraft.owningSpaceId)
    }
}
