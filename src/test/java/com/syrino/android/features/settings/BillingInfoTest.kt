/*
 * Opens Settings → Account and taps "Billing information", expecting SettingsBillingFragment to
 * become the current screen for a signed-in member whose network has plans.
 */
package com.syrino.android.features.settings

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Account → "Billing information" (a network with plans) opens the member's billing screen. */
@RunWith(RobolectricTestRunner::class)
class BillingInfoTest : AppTest() {
    /**
     * Every test starts from a fresh process state.
     */
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun accountOpensBillingInformation() {
        val screen = Screen(signIn())
        sendNavigationCommand(NavigateToPersonalSettings())
        // The billing row is tapped with a larger value than the default taps.
        screen.run().tap(R.string.settings_account).tap(R.string.billing_information, 3000)
        // On failure, the message prints the current fragment and all shown texts.
        assertTrue("${FragmentNavigator.getCurrentFragment()} ${screen.texts()}", FragmentNavigator.getCurrentFragment() is SettingsBillingFragment)
    }
}
