/*
 * Two tests of the bug reporter. The first signs in with a shadow accelerometer registered, sends
 * strong jolts, and expects BugReportDialog to open. The second opens the dialog directly, sets
 * the reporter's choices and a description, and presses Report. It then checks that the chosen
 * user was kept in shared preferences.
 */
package com.syrino.android.features.settings

import android.hardware.Sensor
import android.hardware.SensorManager
import org.robolectric.RuntimeEnvironment
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.debug.bugreporter.screens.BugReportDialog
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** Shaking the phone (more than three jolts) opens the bug reporter as the server's config enables it. */
@RunWith(RobolectricTestRunner::class)
class BugReporterTest : AppTest() {
    /**
     * Every test starts from a fresh process state.
     */
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun shakeOpensTheBugReporter() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)!!
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is added before signing in, so it already exists when the app looks
        // for one.
        shadowOf(sensors).addSensor(accelerometer)
        val screen = Screen(signIn())
        fun shake(times: Int) = repeat(times) {
            // Each jolt is an acceleration of 40 along x only.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(40f, 0f, 0f)).build())
            // The 600 ms run lets the app handle each event.
            screen.run(600)
            Thread.sleep(400) // the detector counts jolts by the wall clock
        }
        // The dialog is searched for directly in the activity's fragment manager.
        fun reporterShown() = screen.activity.supportFragmentManager.fragments.any { it is BugReportDialog }

        // Five jolts exceed the more-than-three the detector needs.
        shake(5)
        assertTrue(reporterShown())
    }

    @Test
    fun reportTakesTheReportersChoices() {
        // No sign-in is needed for this test.
        val screen = Screen().run()
        FragmentNavigator.showDialog(BugReportDialog())
        screen.run()
        // The reporter form is a child fragment of the dialog, so it is found through the dialog's
        // child fragment manager.
        val reporter = screen.activity.supportFragmentManager.fragments.filterIsInstance<BugReportDialog>().first()
            .childFragmentManager.fragments.filterIsInstance<BugReporterFragment>().first()
        // as the user and squad pickers set them (their lists come from the bug tracker, not here)
        reporter.jiraUser = "ada-1"; reporter.jiraUserFriendly = "Ada"; reporter.jiraSquad = "MN"; reporter.jiraSquadFriendly = "Makers"
        // The description goes into the first text field.
        screen.type(0, "The feed is empty")
        // The match ignores case, so an upper-cased Report button still matches.
        var report: View = screen.views().first { it is TextView && it.text.toString().equals(reporter.getString(R.string.report), true) }
        // The label isn't clickable itself, so the loop climbs to its clickable ancestor.
        while (!report.isClickable) report = report.parent as View
        report.performClick()
        // The 500 ms run lets Report save the choices before the preference is read.
        screen.run(500)
        // Report keeps the choices for the next report as it files this one.
        assertEquals("ada-1", SharedPrefUtil.getString("pref_jira_user"))
    }
}
