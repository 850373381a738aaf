package com.syrino.android.features.settings

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Chat (shown where the network lets members control private chat) opens the chat settings. */
@RunWith(RobolectricTestRunner::class)
class ChatSettingsTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun theChatRowOpensItsScreen() {
        val screen = Screen(signIn())
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run().tap(R.string.settings_chat)
        assertTrue("${FragmentNavigator.getCurrentFragment()}", FragmentNavigator.getCurrentFragment() is SettingsChatFragment)
        assertTrue(screen.texts().toString(), screen.shows(R.string.private_chat_title))
    }
}
