/*
 * Covers three actions in post 500's comment thread, in order. First it loads earlier replies and
 * edits the account's own reply 601 from its options menu. Next it picks a hashtag from the
 * composer's suggestions. Last it reports comment 600's author through the More submenu. Rows are
 * found among the recycler's attached children, so a comment must be laid out to be found. Server
 * state is read back to confirm each change.
 */
package com.syrino.android.features.detail

import com.syrino.android.R
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A comment's reply thread: "Previous replies" loads the earlier replies; a member edits their own reply from its options. */
@RunWith(RobolectricTestRunner::class)
class ReplyThreadTest : SignedInFeedTest() {
    @Test
    fun previousRepliesLoadAndOwnReplyIsEdited() {
        signInAs("ada@example.org", "lovelace123")
        val detail = openDetail(500)
        // The thread has to be shown before Previous replies can be tapped.
        await { shows("I will bring my first bowl on Friday.") }
        tapShown(activity.getString(R.string.previous_replies))
        await { shows("Welcome Ben.") }

        // Only children currently attached to the recycler are searched, not the adapter's full
        // list.
        val recycler = detail.recyclerComponent.recycler
        val reply = (0 until recycler.childCount).mapNotNull { (recycler.getChildViewHolder(recycler.getChildAt(it)) as? ComponentViewHolder<*>)?.component as? CommentComponent }
            .single { it.model.comment.id == 601L }
        reply.model.signalOptionsClick() // the comment's options icon
        // Gives the options menu time to appear before its Edit entry is tapped.
        run(500)
        tapShown(activity.getString(R.string.edit))
        // Edit mode must load the reply's current text into the field before the append, or the
        // saved text would lose it.
        await { DraftComment.current.isEditing && detail.composer.binding.inputEdit.text.toString() == "Welcome Ben." }
        detail.composer.binding.inputEdit.append(" Glad you came.")
        detail.composer.model.signalOnCommitClick()
        // The lambda fetches again on each call, so every check sees the server's current replies
        // to comment 600.
        val replies = { server("posts/500/comments?parent_id=600", "ben@example.org", "builder456").getAsJsonArray("items").map { it.asJsonObject["text"].asString } }
        await { replies().first().contains("Welcome Ben. Glad you came.") }
        // The count stays at 2, so the commit changed reply 601 instead of adding a third reply.
        assertEquals(2, replies().size) // edited, not posted anew

        // a hashtag picked from the composer's suggestions goes into the comment, and the list closes
        server("posts/500/comments", "ben@example.org", "builder456", "POST", """{"text":"Sanded with #beeswax"}""")
        // Waits for any commit in flight to finish before typing a new draft.
        await { !detail.committingDraft }
        run(1000)
        val input = detail.composer.binding.inputEdit
        input.requestFocus()
        input.setText("#bee")
        // The caret goes to the end so the text just before it, "#bee", is what the suggestions
        // match.
        input.setSelection(input.text!!.length)
        await { shows("#beeswax") }
        tapShown("#beeswax")
        // The pick replaces "#bee" with the full tag plus one trailing space.
        assertEquals("#beeswax ", input.text.toString())
        assertFalse(detail.composer.binding.suggestionsLayout.isShown)

        // reporting a comment's author from its More submenu reports the comment's post
        val comment = (0 until recycler.childCount).mapNotNull { (recycler.getChildViewHolder(recycler.getChildAt(it)) as? ComponentViewHolder<*>)?.component as? CommentComponent }
            .single { it.model.comment.id == 600L }
        // Opens the options menu of comment 600, the one written by the author being reported.
        comment.model.signalOptionsClick()
        run(500)
        tapShown(activity.getString(R.string.more_down_arrow))
        tapShown(activity.getString(R.string.report_name_template, "Ben"))
        tapShown(activity.getString(R.string.they_are_offensive))
        tapShown(activity.getString(R.string.report))
        // While the server has no reports array, ?.size() gives null and the wait keeps polling.
        await { serverData().getAsJsonArray("reports")?.size() == 1 }
        // The report's content id is the post, 500, not the comment, 600.
        assertEquals(500L, serverData().getAsJsonArray("reports")[0].asJsonObject["content_id"].asLong)
    }
}
