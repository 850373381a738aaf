package com.syrino.android.features.chat

import android.graphics.drawable.ColorDrawable
import android.view.View
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A1: the Chat tab lists the member's conversations, each with its partner and last message. */
@RunWith(RobolectricTestRunner::class)
class ConversationListFragmentTest : AppTest() {

    @Test
    fun listsTheConversationsWithTheirLastMessage() {
        signIn("ada@example.org", "lovelace123")
        ConversationListFragment().show()
        awaitText("Ben Okafor")
        awaitText("You: Yes, see you there.")
        run(500)
        // the partner's name is drawn in another colour than its row's background
        val title = shownTextViews().first { it.text.toString() == "Ben Okafor" }
        val row = generateSequence(title.parent as View) { it.parent as? View }.first { it.background is ColorDrawable }
        assertNotEquals((row.background as ColorDrawable).color, title.currentTextColor)
    }
}
