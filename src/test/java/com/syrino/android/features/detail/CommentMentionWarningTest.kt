package com.syrino.android.features.detail

import com.syrino.android.R
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.SignedInFeedTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A comment that mentions a member outside the post's space warns that they won't be notified; "Post anyway" posts it. */
@RunWith(RobolectricTestRunner::class)
class CommentMentionWarningTest : SignedInFeedTest() {
    @Test
    fun postAnywayPostsTheComment() {
        signInAs("ada@example.org", "lovelace123")
        val detail = openDetail(500)
        // typed as a keyboard does, a character at a time, then "Chen Li" picked from the suggestions
        val field = detail.composer.binding.inputEdit
        field.requestFocus()
        val input = field.onCreateInputConnection(android.view.inputmethod.EditorInfo())!!
        "Thanks @Che".forEach { input.commitText(it.toString(), 1); run(100) }
        await { shows("Chen Li") }
        tapShown("Chen Li")
        await { DraftComment.current.content.contains("/members/102\" data-mention") }
        detail.commitDraft(true, null) // what the composer's send button runs
        await { shows(activity.getString(R.string.member_not_notify_template, "Chen Li")) }
        tapShown(activity.getString(R.string.post_anyway))
        await { comments(500).any { it.contains("Thanks") && it.contains("/members/102") } }
    }
}
