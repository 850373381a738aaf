/*
 * Signs in as an invited member, shows the welcome screen, and checks that its text names the
 * inviter and that "Say hello" opens a one-to-one chat. The test waits until the conversation's id
 * is no longer -1 before checking its paired member. That member must be the inviter, who has id
 * 100 in the fixture data.
 */
package com.syrino.android.features.invite

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C6: an invited member is welcomed with who invited them, and "Say hello" opens a chat with that member. */
@RunWith(RobolectricTestRunner::class)
class WelcomeFragmentTest : AppTest() {

    @Test
    fun sayHelloOpensAChatWithTheInviter() {
        signIn("chen@example.org", "circuit789")
        WelcomeFragment.create().show()
        awaitText("Ada King invited you. Say hello, post, and chat with the members here.")
        tap("Say hello")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        val chat = (FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment).conversation
        await { chat.getId() != -1L }
        assertEquals(100L, chat.getPairedMember()!!.id)
    }
}
