package com.syrino.android.features.detail

import android.widget.EditText
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.PostDetailFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J6: a comment the server refuses leaves the composer free to post again. */
@RunWith(RobolectricTestRunner::class)
class CommentCommitErrorTest : SignedInFeedTest() {
    private fun openDetail(postId: Long): PostDetailFragment {
        Feed.getPostCard(postId)!!.actions.onCommentSelected(0)
        await { (FragmentNavigator.getCurrentFragment() as? PostDetailFragment)?.let { it.postDetail.detailItemsCount > 1 } == true }
        return FragmentNavigator.getCurrentFragment() as PostDetailFragment
    }

    private fun comments(postId: Long) =
        server("posts/$postId/comments", "ben@example.org", "builder456").getAsJsonArray("items").map { it.asJsonObject["text"].asString }

    @Test
    fun refusedCommentFreesTheComposer() {
        signInAs("ben@example.org", "builder456")
        val detail = openDetail(500)
        DraftComment.current.content = "   "
        detail.commitDraft(false, null)
        await { !detail.committingDraft }
        assertFalse(comments(500).any { it.isBlank() })
    }
}
