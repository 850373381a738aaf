package com.syrino.android.features.chat

import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.testing.AppTest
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
    }
}
