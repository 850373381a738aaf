package com.syrino.android.features.invite

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.tap
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C6: a member who signs up through Ada's referral link is welcomed by her, and "Say hello" opens the chat with her. */
@RunWith(RobolectricTestRunner::class)
class ReferralSignUpTest : AppTest() {

    @Test
    fun aMemberReferredByAdaIsWelcomed() {
        val screen = Screen().run(2000)
        // Ada's referral link, opened on the phone: the network's sign-up opens
        DeepLinkManager.handleLink("http://example.org/8/spaces/1?referral_token=ada-riverside")
        screen.run(4000)
        screen.type(0, "Gil").type(1, "Example").type(2, "gil@example.org").type(3, "tinker2025").run(1500)
            .tap(R.string.create_account, 4000, last = true)
        tap("Skip")
        tap("Maybe later")
        awaitText("Ada King invited you. Say hello, post, and chat with the members here.")
        tap("Say hello")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        assertEquals(100L, (FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment).conversation.getPairedMember()!!.id)
    }
}
