/*
 * Opens the member's own profile, enters the editor through "Edit profile", and saves at once. It
 * then checks that the editor's CANCEL / SAVE bar has gone and the profile under it shows neither
 * label.
 */
package com.syrino.android.features.profile

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTexts
import com.syrino.android.features.chat.tap
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B4: the editor's CANCEL / SAVE bar leaves with the editor; the profile under it shows none. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTitleTest : AppTest() {

    @Test
    fun theEditorsBarLeavesWithIt() {
        signIn("ada@example.org", "lovelace123")
        ProfileFragment.createForCurrentUser().show()
        tap("Edit profile")
        awaitText("CANCEL")
        tap("SAVE")
        // SAVE must pop the editor and leave ProfileFragment current.
        await { FragmentNavigator.getCurrentFragment() is ProfileFragment }
        awaitText("Edit profile")
        // An extra second of run time means a bar that reappears late still fails the check. The
        // message lists all shown texts.
        run(1000)
        assertFalse(shownTexts().toString(), "CANCEL" in shownTexts() || "SAVE" in shownTexts())
    }
}
