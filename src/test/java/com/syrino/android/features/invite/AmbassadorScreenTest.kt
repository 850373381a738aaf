/*
 * Opens the ambassador deep link for space 1 as a signed-in member and follows it through two
 * screens. The link must land on the invite screen, tapping the level label must open the levels
 * list, and that list must show the first level's reward. Each await holds the test until the
 * expected screen is current, so each tap acts on the screen it expects.
 */
package com.syrino.android.features.invite

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C1: the ambassador link opens the invite screen with the member's level, whose tap opens the list of levels. */
@RunWith(RobolectricTestRunner::class)
class AmbassadorScreenTest : AppTest() {

    @Test
    fun theAmbassadorScreenOpensTheLevels() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/ambassador")
        await { FragmentNavigator.getCurrentFragment() is InviteFragment }
        tap("Bronze")
        await { FragmentNavigator.getCurrentFragment() is UserLevelFragment }
        awaitText("Refer 1 member to earn A makers sticker pack")
    }
}
