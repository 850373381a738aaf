/*
 * Checks that a space's settings screen, opened through its About page by deep link, shows exactly
 * one switch and that it is on for the signed-in member.
 */
package com.syrino.android.features.settings

import android.widget.CompoundButton
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.shownViews
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's About → its settings: the notification switch shows the member's own setting (on, until switched off). */
@RunWith(RobolectricTestRunner::class)
class SpaceSettingsTest : AppTest() {
    @Test
    fun theNotificationSwitchShowsTheMembersSetting() {
        signIn()
        // The link opens the About page of space 10 within space 1, and the "Space settings" tap
        // leads on from there.
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/about")
        tap("Space settings")
        awaitText("Notifications for Woodworking")
        // single() fails the test unless exactly one switch is shown.
        assertTrue("Ada gets Woodworking's notifications", shownViews().filterIsInstance<CompoundButton>().single().isChecked)
    }
}
