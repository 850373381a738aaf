package com.syrino.android.features.invite

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.shownTexts
import com.syrino.android.features.chat.tap
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C5: the "invite accepted" link shows the member who joined with the member's link; "Say hello" opens a chat with them. */
@RunWith(RobolectricTestRunner::class)
class ReferredUserJoinedTest : AppTest() {

    @Test
    fun theInviteAcceptedLinkShowsWhoJoined() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/1/invite-accepted")
        awaitText("Chen joined")
        awaitText("Chen Li joined with your link!")
        // Chen is Ada's one referral: Bronze is reached, Silver is next
        awaitText("Reach Silver by referring 3 members")
        assertFalse("1 more referral to reach Bronze" in shownTexts())
        // the link box shows her referral link once it has come
        await({ "Ada's referral link in the box" }) { shownTexts().any { it.endsWith("?referral_token=ada-riverside") } }
        // "Say hello" opens a chat with Chen
        tap("Say hello")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        val chat = (FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment).conversation
        await { chat.getId() != -1L }
        assertEquals(102L, chat.getPairedMember()!!.id)
    }
}
