/*
 * Sends a member deep link (member 102) through DeepLinkManager and waits for ProfileFragment to
 * become current and show that member's name.
 */
package com.syrino.android.features.profile

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's link opens that member's profile. */
@RunWith(RobolectricTestRunner::class)
class MemberLinkTest : AppTest() {

    @Test
    fun aMemberLinkOpensTheProfile() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/members/102")
        // The fragment type is awaited first, so a link that never navigates fails separately from
        // a profile that opens but never loads.
        await { FragmentNavigator.getCurrentFragment() is ProfileFragment }
        awaitText("Chen Li")
    }
}
