package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.app.managers.Config
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.callAs
import org.junit.Assert.assertTrue
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The service goes down for maintenance while a member is away: back in the app, its calls (503) show the maintenance screen; once it ends, Try again goes back to the feed. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest : AppTest() {
    @Test
    fun aServiceDownForMaintenanceShowsTheMaintenanceScreen() {
        val activity = signIn()
        callAs("ada@example.org", "lovelace123", "PUT", "maintenance", """{"message":""}""")
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        val screen = Screen(activity).run(3000)
        assertTrue("the maintenance screen: ${screen.texts()}", screen.shows(R.string.error_maintenance))
        // a host ends the maintenance (the call needs no session, which the service gives none while down)
        val end = URL(Config.getServerUrl() + "maintenance").openConnection() as HttpURLConnection
        end.requestMethod = "PUT"
        end.setRequestProperty("Content-Type", "application/json")
        end.doOutput = true
        end.outputStream.use { it.write("""{"down":false}""".toByteArray()) }
        assertEquals(200, end.responseCode)
        screen.tap(R.string.try_again, 6000)
        assertTrue("back on the feed: ${screen.texts()}", "Lesson 2: Sharpening" in screen.texts())
    }
}
