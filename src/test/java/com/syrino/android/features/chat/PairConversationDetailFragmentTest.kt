package com.syrino.android.features.chat

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.boundsOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A3: a private conversation opened from a member shows its messages, a message typed in the composer is sent and the answer comes in. */
@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentTest : AppTest() {

    private fun member(id: Long): MemberData {
        var member: MemberData? = null
        NetworkPresenter.getMember(null, id, MNConsumer { member = it }, MNConsumer { })
        await { member != null }
        return member!!
    }

    @Test
    fun opensTheConversationWithAMemberAndSendsAMessage() {
        signIn("ada@example.org", "lovelace123")
        PairConversationDetailFragment.launchForMember(member(101))
        awaitText("Are you coming to soldering night?")
        // the sender's name and time (their line, above the padding that the message is pulled into) stand above the message
        fun shown(test: (String) -> Boolean) = shownTextViews().first { test(it.text.toString()) }
        await { shown { it.startsWith("Ben Okafor ") }.let { boundsOf(it).bottom - it.paddingBottom } <= boundsOf(shown { it == "Are you coming to soldering night?" }).top }
        val screen = FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment
        assertEquals(800L, screen.conversation.getId())

        screen.send("Bringing the flux.")
        await({ "the server to hold the message" }) {
            callAs("ben@example.org", "builder456", "GET", "conversations/800/messages", "").contains("Bringing the flux.")
        }
        callAs("ben@example.org", "builder456", "POST", "conversations/800/messages", """{"text":"Thanks, I forgot mine."}""")
        awaitText("Thanks, I forgot mine.")
    }
}
