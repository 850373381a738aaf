package com.syrino.android.ui

import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallView
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A comment that links a space of the network shows the space's small card under it on the post's page. */
@RunWith(RobolectricTestRunner::class)
class LinkCardsCommentTest : AppTest() {
    @Test
    fun linkedSpaceShowsAsSmallCardUnderAComment() {
        callAs("ben@example.org", "builder456", "POST", "posts/501/comments",
            """{"text":"Come to our space","embedded_link_id":${link("https://riverside.example.org/spaces/1/spaces/10")}}""")
        signIn()
        await { Feed.getPostCard(501) != null }
        Feed.getPostCard(501)!!.actions.onCommentSelected(0)
        assertTrue(cardTexts(card(SpaceLinkAttachmentSmallView::class.java)).contains("Woodworking"))
    }
}
