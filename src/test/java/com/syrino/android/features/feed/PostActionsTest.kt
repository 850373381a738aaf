/*
 * Signs ada in, cheers poll 501 from its card's actions, waits for the server to report
 * has_cheered and checks that the card's count is 1. It then deletes her own post 503 and waits
 * for its card to leave Feed. Finally it checks that the server feed no longer lists 503 and that
 * 501 is still in Feed.
 */
package com.syrino.android.features.feed

import com.syrino.android.R
import com.syrino.android.features.feed.models.Feed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J11: acting on a post card from its menu: cheer, then delete one's own post (after confirming). */
@RunWith(RobolectricTestRunner::class)
class PostActionsTest : SignedInFeedTest() {
    @Test
    fun cheerAndDelete() {
        signInAs("ada@example.org", "lovelace123")
        val poll = Feed.getPostCard(501)!!
        poll.actions.onCheerSelected()
        await { server("posts/501", "ada@example.org", "lovelace123")["has_cheered"].asBoolean }
        assertEquals(1, poll.post.cheerCount)

        val own = Feed.getPostCard(503)!!
        own.actions.onDeleteSelected()
        await { !Feed.hasPostCard(503) }
        // Items without a post object read as null here and never match 503.
        assertFalse(server("spaces/1/feed", "ada@example.org", "lovelace123").getAsJsonArray("items")
            .any { it.asJsonObject["post"]?.asJsonObject?.get("id")?.asLong == 503L })
        assertTrue(Feed.hasPostCard(501))
    }
}
