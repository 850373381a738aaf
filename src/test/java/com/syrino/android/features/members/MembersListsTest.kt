package com.syrino.android.features.members

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTexts
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.onScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B1: the member directory lists the network's members. */
@RunWith(RobolectricTestRunner::class)
class MembersListsTest : AppTest() {

    @Test
    fun theDirectoryListsTheNetworksMembers() {
        val activity = signIn("ada@example.org", "lovelace123")
        SpaceMembersFragment.create(Network.current()).show()
        awaitText("Ben Okafor")
        awaitText("Chen Li")
        // the Top / Near you / Newest filter badge shows above the list
        await { onScreen(activity.findViewById<android.view.View>(R.id.basic_filter_badge)!!) }

        // a conversation opened over it, then back: the directory's view is made anew with its title and list
        DeepLinkManager.handleLink("syrino://spaces/1/conversations/800")
        awaitText("Are you coming to soldering night?")
        activity.onBackPressedDispatcher.onBackPressed()
        awaitText("Chen Li")
        assertFalse("the empty list's text", "No members" in shownTexts())
        // and its invite button with it
        val directory = FragmentNavigator.getCurrentFragment() as SpaceMembersFragment
        await { onScreen(directory.fabComponent.button) }
        // its tabs made anew, each once
        assertEquals(listOf("All", "Near you", "Newest"), directory.tabs.map { it.title })
    }
}
