/*
 * Has ben create two posts in space 1, each embedding a resolved link to another post of that
 * space. It then signs in and lets card() scroll the feed until each kind of card shows, and
 * checks the text on each card.
 */
package com.syrino.android.ui

import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultView
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultView
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Posts that link the network's own poll and post show, in the feed, the poll's and the post's cards. */
@RunWith(RobolectricTestRunner::class)
class LinkCardsFeedTest : AppTest() {
    /**
     * link(url) resolves the URL first, so the new post carries the numeric link id; text goes
     * into the JSON unescaped, so it must hold no double quote.
     */
    private fun postLinking(url: String, text: String) =
        callAs("ben@example.org", "builder456", "POST", "posts", """{"space_id":1,"text":"$text","embedded_link_id":${link(url)}}""")

    @Test
    fun linkedPollAndPostShowAsCardsInTheFeed() {
        postLinking("https://riverside.example.org/spaces/1/posts/500", "Read this first")
        postLinking("https://riverside.example.org/spaces/1/posts/501", "Have your say")
        // Posting happens before sign-in, so the feed loads with both posts already present.
        signIn()
        assertTrue(cardTexts(card(PollLinkAttachmentDefaultView::class.java)).contains("Next workshop topic?"))
        assertTrue(cardTexts(card(InternalLinkAttachmentDefaultView::class.java)).contains("Welcome to Woodworking"))
    }
}
