package com.syrino.android.features.chat

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A2: two members picked and "Next" start a group chat with both, titled with their names, which the others receive. */
@RunWith(RobolectricTestRunner::class)
class GroupChatTest : AppTest() {

    @Test
    fun twoPickedMembersStartAGroupChat() {
        openPicker()
        tap("Ben Okafor")
        tap("Chen Li")
        tap("Next")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        val chat = FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment
        await { chat.conversation.getId() != -1L }
        assertTrue(chat.conversation.isGroupChat())
        // titled with the other members' names, as the server names the new group
        awaitText("Ben Okafor, Chen Li")
        chat.send("Hello both of you")
        await({ "Chen to have the message" }) {
            callAs("chen@example.org", "circuit789", "GET", "conversations", "").contains("Hello both of you")
        }
    }
}
