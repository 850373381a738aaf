/*
 * Checks that turning e-mail updates off on the Notifications screen shows the e-mail-off notice
 * and is still off after the user is refreshed. Before the tap it also checks the starting state:
 * e-mail delivery is on, the notice is hidden, and each switch row holds exactly one switch.
 */
package com.syrino.android.features.settings

import com.syrino.android.R
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Notifications: turning e-mail updates off is saved with the user, and the screen says e-mail alerts are off. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun emailOffIsSavedAndShown() {
        val screen = Screen(signIn())
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run().tap(R.string.notifications)
        assertTrue(User.current().getNotificationDeliverySetting("email"))
        assertFalse(screen.shows(R.string.email_alerts_off))
        // each switch row shows one switch
        val rows = screen.views().filter { it.id == R.id.switch_layout }.map { it.parent as android.view.View }
        // Without this check an empty list would pass the loop below without testing anything.
        assertTrue(rows.isNotEmpty())
        for (row in rows) assertEquals(1, findAll(row) { it is androidx.appcompat.widget.SwitchCompat }.size)

        screen.tap(R.string.email_updates, 2000)
        assertTrue("the e-mail-off notice shows", screen.shows(R.string.email_alerts_off))
        // The user is refreshed and the screen run again before the last read, so that read
        // happens after the reload the refresh starts.
        User.current().refresh(null, null)
        screen.run()
        assertFalse("the server keeps e-mail delivery off", User.current().getNotificationDeliverySetting("email"))
    }
}
