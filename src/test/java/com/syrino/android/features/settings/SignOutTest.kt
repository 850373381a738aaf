/*
 * Checks that signing out from personal settings drops the member's token for the current network
 * and shows the add-network screen, with the network that was signed out of still listed.
 */
package com.syrino.android.features.settings

import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings (the drawer's personal settings) → "Sign out": the session ends and the saved network is offered again. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun signOutOffersTheNetworkToSignBackIn() {
        val screen = Screen(signIn())
        // The id is read before signing out, so both token checks refer to the same network.
        val network = AppSession.currentNetwork.id
        // The token must be present first, so its absence afterwards shows that signing out
        // removed it.
        assertTrue(AppSession.hasUserToken(network))
        sendNavigationCommand(NavigateToPersonalSettings()) // as the drawer's personal settings does
        screen.run().tap(R.string.sign_out, 3000)
        assertFalse("the token is dropped", AppSession.hasUserToken(network))
        // Both must show: the saved network's name and the entry for adding a network.
        assertTrue("${screen.texts()}", "Riverside Makers" in screen.texts() && screen.shows(R.string.add_a_network))
    }
}
