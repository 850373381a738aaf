/*
 * Checks that the root settings fragment's view has an opaque white ColorDrawable as its
 * background, so the screen does not show the feed through it.
 */
package com.syrino.android.features.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A settings screen draws on its own background, not over the feed beneath it. */
@RunWith(RobolectricTestRunner::class)
class SettingsBackgroundTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun settingsDrawOnTheirOwnBackground() {
        val screen = Screen(signIn())
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run()
        val settings = FragmentNavigator.getCurrentFragment() as SettingsRootFragment
        // The cast fails the test if the background is null or is any drawable other than a
        // ColorDrawable.
        assertEquals(Color.WHITE, (settings.requireView().background as ColorDrawable).color)
    }
}
