/*
 * Sends the conversations link to the deep-link handler. The check reads the main fragment's
 * current child, not the top fragment, because the link switches a tab.
 */
package com.syrino.android.features.chat

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversations link (as a push carries it) selects the main screen's Chat tab. */
@RunWith(RobolectricTestRunner::class)
class ConversationsTabLinkTest : AppTest() {

    @Test
    fun theConversationsLinkShowsTheChatTab() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/conversations")
        // The failure message names the child that was shown instead.
        await({ "the chat tab, not ${FragmentNavigator.getMainFragment()?.currentChildFragment}" }) {
            FragmentNavigator.getMainFragment()?.currentChildFragment is ConversationListFragment
        }
    }
}
