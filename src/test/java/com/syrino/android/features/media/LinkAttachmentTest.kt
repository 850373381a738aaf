package com.syrino.android.features.media

import com.syrino.android.R
import com.syrino.android.features.content.composeQuickPost
import com.syrino.android.features.feed.SignedInFeedTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A web address typed into a quick post is resolved into a link preview (3 s after the last edit), which the feed shows under the post. */
@RunWith(RobolectricTestRunner::class)
class LinkAttachmentTest : SignedInFeedTest() {
    @Test
    fun typedLinkPostsWithItsPreview() {
        signInAs("ben@example.org", "builder456")
        val composer = composeQuickPost(10, "Our new lathe: https://tools.example.org/lathe")
        await { composer.currentDraft.hasResolvedLink }
        tapShown(activity.getString(R.string.post))
        // the feed shows the post with its link's preview
        Screen.expect("tools.example.org", 8000)
    }
}
