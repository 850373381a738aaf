/*
 * Opens a conversation from the list, then posts as the other member through the server
 * replacement. The test does no refresh, so the new text must arrive by push.
 */
package com.syrino.android.features.chat

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A5: a conversation opened from the list hears the other member's new messages as they are sent. */
@RunWith(RobolectricTestRunner::class)
class ChatRealtimeTest : AppTest() {

    @Test
    fun anOpenConversationShowsAMessageTheOtherMemberSends() {
        signIn("ada@example.org", "lovelace123")
        ConversationListFragment().show()
        // The row is found by its last-message preview, which carries the You: prefix for the
        // member's own message.
        tap("You: Yes, see you there.")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        awaitText("Yes, see you there.")

        // Conversation 800 is the one opened above.
        callAs("ben@example.org", "builder456", "POST", "conversations/800/messages", """{"text":"Running late, start without me."}""")
        awaitText("Running late, start without me.")
    }
}
