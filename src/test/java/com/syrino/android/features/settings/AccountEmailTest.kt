/*
 * Opens Settings → Account → Change email and enters a new address in the only shown field. It
 * saves with the toolbar's save icon, reloads the user from the server, and expects the new
 * address as the member's e-mail.
 */
package com.syrino.android.features.settings

import android.view.View
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Account → "Change email": the new address, saved with the row's save icon, is the member's e-mail on the server. */
@RunWith(RobolectricTestRunner::class)
class AccountEmailTest : AppTest() {
    /**
     * Every test starts from a fresh process state, so no screen or session carries over between
     * tests.
     */
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun theEmailIsSavedWithTheSaveIcon() {
        val screen = Screen(signIn())
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run().tap(R.string.settings_account).tap(R.string.change_email)
        val account = FragmentNavigator.getCurrentFragment()!!.requireView()
        (AppTest.findAll(account) { it is EditText && it.isShown }.single() as EditText).setText("ada.lovelace@example.org")
        // Saving happens through the icon, not a keyboard action.
        account.findViewById<View>(R.id.icon_save)!!.performClick()
        // Two seconds lets the save request finish before the user is reloaded.
        screen.run(2000)
        // Refreshing replaces the local user with the server's copy, so the assertion reads what
        // the server stored.
        User.current().refresh(null, null)
        // This run lets the refresh complete before the e-mail is read.
        screen.run()
        assertEquals("ada.lovelace@example.org", User.current().email)
    }
}
