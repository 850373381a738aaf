package com.syrino.android.features.detail

import android.graphics.drawable.ColorDrawable
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J6: a post's detail shows its comment thread, a member's new comment joins it, and a deleted one is counted off. */
@RunWith(RobolectricTestRunner::class)
class PostDetailTest : SignedInFeedTest() {
    @Test
    fun commentJoinsTheThread() {
        signInAs("ben@example.org", "builder456")
        val detail = openDetail(500)
        assertTrue(detail.postDetail.findCommentIndex(600) > 0)
        // the popup draws its own opaque background over the feed beneath
        val popup = FullScreenContainerDialog.getInstance()!!.mRoundedPopup.background as ColorDrawable
        assertEquals(255, popup.alpha)

        DraftComment.current.content = "The dovetails came out square"
        detail.composer.model.signalOnCommitClick()
        await { comments(500).contains("The dovetails came out square") }
        await { !detail.committingDraft }
        assertTrue(detail.postDetail.detailItems.any { (it as? com.syrino.android.features.detail.data.CommentItem)?.comment?.text == "The dovetails came out square" })

        // a deleted comment and its replies are counted off before the screen redraws the count
        val before = detail.postCard.commentCount
        val comment = (detail.postDetail[detail.postDetail.findCommentIndex(600)] as com.syrino.android.features.detail.data.CommentItem).comment
        var redrawn = -1
        detail.postDetail.deleteComment(detail, comment, { redrawn = detail.postCard.commentCount }, {})
        await { redrawn > -1 }
        assertEquals(before - 1 - comment.replyCount, redrawn)
    }
}
