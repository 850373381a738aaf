/*
 * Commits a whitespace-only comment on post 500. It then checks that the composer leaves its
 * committing state and that the server holds no blank comment.
 */
package com.syrino.android.features.detail

import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.SignedInFeedTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J6: a comment the server refuses leaves the composer free to post again. */
@RunWith(RobolectricTestRunner::class)
class CommentCommitErrorTest : SignedInFeedTest() {
    @Test
    fun refusedCommentFreesTheComposer() {
        signInAs("ben@example.org", "builder456")
        val detail = openDetail(500)
        // Three spaces make up the draft, which the server refuses.
        DraftComment.current.content = "   "
        detail.commitDraft(false, null)
        // The composer must clear its in-flight flag after the refusal; if the flag stayed set,
        // the wait would time out.
        await { !detail.committingDraft }
        // The comments are read back from the server, so this checks the stored thread, not the
        // screen.
        assertFalse(comments(500).any { it.isBlank() })
    }
}
