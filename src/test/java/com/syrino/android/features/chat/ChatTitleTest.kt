/*
 * Opens the private conversation from the list by the partner's name, then taps that same name
 * again, now the conversation's title. It then waits for text from the profile.
 */
package com.syrino.android.features.chat

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A3: a tap on a private conversation's title opens the other member's profile. */
@RunWith(RobolectricTestRunner::class)
class ChatTitleTest : AppTest() {

    @Test
    fun theTitleOpensThePartnersProfile() {
        signIn("ada@example.org", "lovelace123")
        ConversationListFragment().show()
        tap("Ben Okafor")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        // Waiting for a message first makes sure the detail screen has loaded, so the next tap
        // reaches its title rather than the list row.
        awaitText("Yes, see you there.")
        tap("Ben Okafor")
        await { FragmentNavigator.getCurrentFragment() is ProfileFragment }
        awaitText("Solders things.")
    }
}
