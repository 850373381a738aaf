/*
 * After sign-in, hands a conversation link straight to the deep-link handler. It then waits for
 * the private conversation screen and one of its messages, with no taps.
 */
package com.syrino.android.features.chat

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A3: a link to a conversation (as a chat notification carries) opens it. */
@RunWith(RobolectricTestRunner::class)
class ConversationLinkTest : AppTest() {

    @Test
    fun aConversationLinkOpensTheConversation() {
        signIn("ada@example.org", "lovelace123")
        // The link names space 1 and conversation 800.
        DeepLinkManager.handleLink("syrino://spaces/1/conversations/800")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        awaitText("Are you coming to soldering night?")
    }
}
