package com.syrino.android.features.chat

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A4: a space's chat tab holds the chat of all the space's members; a member's message reaches the others. */
@RunWith(RobolectricTestRunner::class)
class FlexSpaceConversationDetailFragmentTest : AppTest() {

    @Test
    fun aMemberPostsInTheSpaceChat() {
        signIn("ada@example.org", "lovelace123")
        var chat: Conversation? = null
        Conversations.getOrFetch(MBApplication.getMainActivity(), 10, MNConsumer { chat = it }, MNConsumer { })
        await { chat != null }
        assertTrue(chat!!.isFlexSpaceAllMemberChat())
        FlexSpaceConversationDetailFragment.create(chat!!).show()
        await { FragmentNavigator.getCurrentFragment() is FlexSpaceConversationDetailFragment }
        val screen = FragmentNavigator.getCurrentFragment() as FlexSpaceConversationDetailFragment
        screen.send("Glue-up at six.")
        await({ "the server to hold the message" }) {
            callAs("ben@example.org", "builder456", "GET", "conversations/10/messages", "").contains("Glue-up at six.")
        }
    }
}
