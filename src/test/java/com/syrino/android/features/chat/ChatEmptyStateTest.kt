package com.syrino.android.features.chat

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A1: a member with no conversations sees the empty state, whose "Start a chat" starts one with a picked member;
 * that member's answer shows in it as it is sent.
 */
@RunWith(RobolectricTestRunner::class)
class ChatEmptyStateTest : AppTest() {

    @Test
    fun theEmptyStateStartsAChat() {
        signIn("chen@example.org", "circuit789")
        ConversationListFragment().show()
        awaitText("No conversations yet. Start a chat!")
        tap("Start a chat")
        await { FragmentNavigator.getCurrentFragment() is ConversationMemberFragment }
        tap("Ben Okafor")
        tap("Next")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        val chat = FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment
        await { chat.conversation.getId() != -1L }
        callAs("ben@example.org", "builder456", "POST", "conversations", """{"user_ids":[102],"text":"Hi Chen, welcome"}""")
        awaitText("Hi Chen, welcome")
    }
}
