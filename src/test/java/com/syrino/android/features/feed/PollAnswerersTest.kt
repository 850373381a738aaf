/*
 * Signs chen in, scrolls the home feed to poll 501 and taps the "PCB design" choice to vote. It
 * waits until the server tallies one vote on the second choice, then taps the choice again and
 * waits for the public answerers screen. That screen's current child list must show "Chen Li".
 */
package com.syrino.android.features.feed

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A public poll: a member votes on its card, taps the choice again and sees who answered it, themselves among them. */
@RunWith(RobolectricTestRunner::class)
class PollAnswerersTest : SignedInFeedTest() {
    @Test
    fun answerersListNamesTheVoter() {
        signInAs("chen@example.org", "circuit789")
        val feed = FragmentNavigator.getCurrentFragment() as com.syrino.android.features.feed.screens.GlobalFeedFragment
        // The card is matched either by item id "501" or by PostCard post id 501, and the first
        // match wins.
        val index = feed.feedModel.indexOfFirst { it.id == "501" || (it as? com.syrino.android.features.feed.models.PostCard)?.postId == 501L }
        feed.feedComponent.recyclerComponent.recycler.scrollToPosition(feed.feedComponent.componentAdapter.getAdapterIndex(index))
        run(1000)
        tapShown("PCB design")
        await { server("posts/501", "chen@example.org", "circuit789").getAsJsonArray("choices")[1].asJsonObject["tally"].asInt == 1 }
        run(1000)
        // Once the vote is stored, a second tap on the same choice opens the answerers screen
        // instead of voting again.
        tapShown("PCB design")
        await { FragmentNavigator.getCurrentFragment() is PublicAnswerersFragment }
        // the chosen answer's own list names the voter
        val answerers = FragmentNavigator.getCurrentFragment() as PublicAnswerersFragment
        await { answerers.getCurrentChildFragment()?.view?.let { list -> findAll(list) { it.isShown && (it as? android.widget.TextView)?.text?.toString() == "Chen Li" }.isNotEmpty() } == true }
    }
}
