/*
 * Checks that switching private chat off on the Chat settings screen lasts after leaving the
 * screen and opening it again. The test signs in, opens personal settings with a navigation
 * command, taps into Chat, turns the first switch off, goes back, and reopens Chat so that the
 * switch is drawn again. Both checks take the first CompoundButton on screen to be the private
 * chat switch, so they depend on that switch coming first in view order.
 */
package com.syrino.android.features.settings

import android.widget.CompoundButton
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Chat (shown where the network lets members control private chat): private chat switched off stays off when reopened. */
@RunWith(RobolectricTestRunner::class)
class ChatSettingsTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun privateChatSwitchedOffStaysOff() {
        val screen = Screen(signIn())
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run().tap(R.string.settings_chat)
        assertTrue("${FragmentNavigator.getCurrentFragment()}", FragmentNavigator.getCurrentFragment() is SettingsChatFragment)
        // Private chat starts on for the seed member, so the tap below is a real change from on to
        // off.
        assertTrue(screen.views().filterIsInstance<CompoundButton>().first().isChecked)
        screen.tap(R.string.private_chat_title, 3000)
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.run().tap(R.string.settings_chat)
        assertFalse("the server keeps private chat off", screen.views().filterIsInstance<CompoundButton>().first().isChecked)
    }
}
