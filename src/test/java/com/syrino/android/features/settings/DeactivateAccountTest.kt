/*
 * Checks that deactivating the account from Settings → Account drops the member's token for that
 * network and returns the app to an onboarding screen.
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

/** Settings → Account → "Deactivate my account": the membership ends and the app goes back to onboarding. */
@RunWith(RobolectricTestRunner::class)
class DeactivateAccountTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun deactivationEndsTheMembership() {
        val screen = Screen(signIn("chen@example.org", "circuit789"))
        // The id is read while the member is still signed in, so the token check after
        // deactivation asks about the same network.
        val network = AppSession.currentNetwork.id
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run().tap(R.string.settings_account).tap(R.string.deactivate_my_account)
        assertTrue(screen.shows(R.string.deactivate_my_account_title))
        screen.tap(R.string.deactivate_my_account, 4000)
        assertFalse("the token is dropped", AppSession.hasUserToken(network))
        // Either onboarding text counts as being back at the start. If neither shows, the message
        // lists every text on screen.
        assertTrue("${screen.texts()}", screen.shows(R.string.add_a_network) || screen.shows(R.string.find_yours_arrow))
    }
}
