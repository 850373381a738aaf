/*
 * Signs in as Ada, opens space 10's About page by link, opens its settings and taps Leave Space.
 * The current fragment must then stop being SpaceManagementFragment, and space 10's member list,
 * read from the server as Ben, must no longer contain Ada King.
 */
package com.syrino.android.features.midetec

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.callAs
import com.syrino.android.features.chat.tap
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F3: a space's settings (from its About page): Leave Space takes the member out and closes the screen. */
@RunWith(RobolectricTestRunner::class)
class LeaveSpaceTest : AppTest() {
    @Test
    fun leaveSpaceClosesTheScreen() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/about")
        tap("Space settings")
        await { FragmentNavigator.getCurrentFragment() is SpaceManagementFragment }
        tap("Leave Space")
        await { FragmentNavigator.getCurrentFragment() !is SpaceManagementFragment }
        // The list is fetched with Ben's credentials inside the await, so each check makes a fresh
        // call, and the leave need not have reached the server when the screen closed.
        await { !callAs("ben@example.org", "builder456", "GET", "spaces/10/members", "").contains("Ada King") }
    }
}
