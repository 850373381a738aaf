/*
 * Signs in, signs out from personal settings, taps the saved network on the sign-back-in list and
 * signs in again with the same credentials. The final check needs the same network to hold a user
 * token and the session to be logged in.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** After a sign-out, a tap on the saved network (the sign-back-in list) leads to its sign-in, and signing in returns to it. */
@RunWith(RobolectricTestRunner::class)
class SignBackInTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun savedNetworkSignsBackIn() {
        val screen = Screen(signIn())
        // The id is read before signing out, so the last assertion checks the network that was
        // left.
        val network = AppSession.currentNetwork.id
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run().tap(R.string.sign_out, 3000)
        tap(screen.activity, "Riverside Makers")
        screen.run(2000)
        type(screen.activity, 1, "ada@example.org")
        type(screen.activity, 2, "lovelace123")
        // Everything is checked only after the sign-in tap has had five seconds of looper time.
        screen.tap(R.string.sign_in, 5000, last = true)
        assertTrue("${screen.texts()}", AppSession.hasUserToken(network) && AppSession.isLoggedIn())
    }
}
