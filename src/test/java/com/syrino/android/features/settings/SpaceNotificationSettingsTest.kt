/*
 * Checks that a space's notification switch on the Notifications screen stays off after the member
 * turns it off, leaves the screen and opens it again. The row helper finds a label on the current
 * fragment and the nearest switch around it. The test uses it once to read the starting state and
 * to tap the row, and again after reopening the screen to read the switch that was drawn anew.
 */
package com.syrino.android.features.settings

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Notifications lists the member's spaces with their switches; a space switched off stays off when reopened. */
@RunWith(RobolectricTestRunner::class)
class SpaceNotificationSettingsTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    /** The settings screen's row that shows [label], and the switch of that row. */
    private fun row(label: String): Pair<View, CompoundButton> {
        // The search starts at the current fragment's view, so the helper only works once the
        // Notifications screen is the current fragment.
        val root = FragmentNavigator.getCurrentFragment()!!.requireView()
        // Only views that are shown and whose text equals the label match, so hidden copies are
        // skipped. The first match is used.
        var v: View? = findAll(root) { it.isShown && (it as? TextView)?.text?.toString() == label }.firstOrNull()
            ?: throw AssertionError("no \"$label\" row")
        // The matched label is kept here because v is reused to climb the tree.
        val text = v!!
        // The loop climbs from the label one parent at a time and searches each level's whole
        // subtree, so the first switch found belongs to the smallest container that has one. For
        // example, if the label and a switch sit side by side in a row, the search at the label
        // finds nothing and the search at its parent finds the row's switch.
        while (v != null) {
            findAll(v) { it is CompoundButton }.firstOrNull()?.let { return text to (it as CompoundButton) }
            v = v.parent as? View
        }
        throw AssertionError("the \"$label\" row has no switch")
    }

    @Test
    fun aSpaceSwitchedOffStaysOff() {
        val screen = Screen(signIn())
        sendNavigationCommand(NavigateToPersonalSettings())
        screen.run().tap(R.string.notifications, 3000)
        // A space other than the one under test is checked first, as a sign that the space list
        // has loaded.
        assertTrue(screen.texts().toString(), "Electronics" in screen.texts())
        val (label, switch) = row("Woodworking")
        assertTrue(switch.isChecked)

        var tappable: View? = label
        // The label may not take clicks itself, so the nearest clickable ancestor is tapped. The
        // !! fails the test if there is none.
        while (tappable != null && !tappable.isClickable) tappable = tappable.parent as? View
        tappable!!.performClick()
        screen.run(2000)
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.run().tap(R.string.notifications, 3000)
        // The row is looked up again because reopening the screen draws new views.
        assertFalse("the server keeps Woodworking's notifications off", row("Woodworking").second.isChecked)
    }
}
