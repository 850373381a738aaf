/*
 * Checks the rate-the-app prompt chain by pressing dialog buttons and reading the counters kept in
 * the shared preferences file it uses. A first yes followed by no counts one dismissal and leaves
 * rated false. A second yes followed by yes starts an activity with a market link and sets rated.
 */
package com.syrino.android.features.media

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rate-the-app prompt: "yes" then "okay" opens the store page and counts as rated; "not now" counts a dismissal. */
@RunWith(RobolectricTestRunner::class)
class RateAppTest : AppTest() {
    /**
     * Presses a button on the most recent dialog, so each answer goes to the dialog that the
     * previous answer opened.
     */
    private fun answer(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        Screen.run(300)
    }

    @Test
    fun yesThenOkayRatesInTheStoreAndNotNowPostpones() {
        Screen.start()
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("net.mediavrog.irr", Context.MODE_PRIVATE)
        DialogHelper.showEnjoyingAppDialog(FragmentNavigator.getCurrentFragment())
        Screen.run(300)
        answer(DialogInterface.BUTTON_POSITIVE)
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, prefs.getInt("dismissals", 0))
        assertFalse(prefs.getBoolean("rated", false))

        // Empties the queue of started activities so the check below reads the store intent, not
        // an earlier start.
        while (shadowOf(app).nextStartedActivity != null) Unit
        DialogHelper.showEnjoyingAppDialog(FragmentNavigator.getCurrentFragment())
        Screen.run(300)
        answer(DialogInterface.BUTTON_POSITIVE)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals("market", shadowOf(app).nextStartedActivity?.data?.scheme)
        assertTrue(prefs.getBoolean("rated", false))
    }
}
