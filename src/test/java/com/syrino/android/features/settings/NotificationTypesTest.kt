/*
 * Checks that switching the Mentions notification type off on the Notifications screen is still
 * off after the user is refreshed from the server.
 */
package com.syrino.android.features.settings

import com.syrino.android.R
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.tap
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Notifications → "What you get notified about": the kinds of activity, each a switch that the server keeps. */
@RunWith(RobolectricTestRunner::class)
class NotificationTypesTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun aNotificationTypeSwitchIsKept() {
        val screen = Screen(signIn())
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run().tap(R.string.notifications)
        // The message lists every text shown, so a missing Mentions row is easy to see.
        assertTrue(screen.texts().toString(), "Mentions" in screen.texts())
        // This is the chat feature's tap helper, which finds the view by its literal text rather
        // than by a string resource.
        tap("Mentions")
        screen.run(2000)
        User.current().refresh(null, null)
        screen.run()
        // The setting is found by its id, not by its label. first throws if the refreshed list has
        // no "mentions" entry.
        assertFalse("the server keeps mentions off", User.current().notificationSettings.first { it.id == "mentions" }.flag)
    }
}
