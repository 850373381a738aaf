/*
 * Fetches conversation 10 and checks that it is the space's all-member chat, then opens that chat
 * through a deep link. The chat fragment is found among the space fragment's children. Its
 * composer must end at the pager's bottom edge, and a message sent through it is read back from
 * the server as another member.
 */
package com.syrino.android.features.chat

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.boundsOf
import org.junit.Assert.assertEquals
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
        // The fetch is asynchronous: the first consumer stores the result and the second does
        // nothing, so a failed fetch shows only as the await timing out.
        Conversations.getOrFetch(MBApplication.getMainActivity(), 10, MNConsumer { chat = it }, MNConsumer { })
        await { chat != null }
        assertTrue(chat!!.isFlexSpaceAllMemberChat())
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/chat")
        // This is a lambda, so each call reads the current top fragment afresh.
        val space = { FragmentNavigator.getCurrentFragment() as? FlexSpaceFragment }
        // Waits for the child to be resumed, not just added, before its views are used.
        await { space()?.childFragmentManager?.fragments?.any { it is FlexSpaceConversationDetailFragment && it.isResumed } == true }
        val screen = space()!!.childFragmentManager.fragments.first { it is FlexSpaceConversationDetailFragment } as FlexSpaceConversationDetailFragment
        run(500)
        // the space's Chat tab: the composer stands at the pane's foot, under the message area
        assertEquals(boundsOf(space()!!.viewPagerComponent.rootView).bottom, boundsOf(screen.composer.rootView).bottom)
        screen.send("Glue-up at six.")
        await({ "the server to hold the message" }) {
            callAs("ben@example.org", "builder456", "GET", "conversations/10/messages", "").contains("Glue-up at six.")
        }
    }
}
