package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.callAs
import org.junit.Assert.assertTrue
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The service goes down for maintenance while a member is away: back in the app, its calls (503) show the maintenance screen. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest : AppTest() {
    @Test
    fun aServiceDownForMaintenanceShowsTheMaintenanceScreen() {
        val activity = signIn()
        callAs("ada@example.org", "lovelace123", "PUT", "maintenance", """{"message":""}""")
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        val screen = Screen(activity).run(3000)
        assertTrue("the maintenance screen: ${screen.texts()}", screen.shows(R.string.error_maintenance))
    }
}
