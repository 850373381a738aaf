/*
 * Signs chen in, takes poll 501's card from Feed, answers with choice id "2" through answerPoll
 * and waits for its success callback. It then checks the server's tallies and that the card's own
 * tallies and total match them.
 */
package com.syrino.android.features.feed

import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.app.navigation.FragmentNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13: a member votes in a poll; the card's tallies are the server's. */
@RunWith(RobolectricTestRunner::class)
class PollVoteTest : SignedInFeedTest() {
    @Test
    fun voteCountsOnTheCard() {
        signInAs("chen@example.org", "circuit789")
        val poll = Feed.getPostCard(501) as PollCard
        var done = false
        poll.answerPoll(FragmentNavigator.getCurrentFragment(), ChoiceBodyData().apply { id = "2" }, { done = true }, { })
        await { done }
        val tallies = server("posts/501", "chen@example.org", "circuit789").getAsJsonArray("choices").map { it.asJsonObject["tally"].asInt }
        // With three choices and one vote on the second, the server holds 0, 1, 0, and the card's
        // total is their sum, 1.
        assertEquals(listOf(0, 1, 0), tallies)
        assertEquals(tallies, poll.choices.rawDataList.map { it.tally })
        assertEquals(1, poll.choices.totalTally)
    }
}
