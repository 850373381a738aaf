package com.syrino.android.features.onboarding

import android.text.Html
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.callAs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The service goes down for maintenance while a member is away: back in the app, its calls (503) show the maintenance screen. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest : AppTest() {
    @Test
    fun aServiceDownForMaintenanceShowsTheMaintenanceScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        run(2000)
        tap(activity, activity.getString(R.string.community_search_wrapped))
        type(activity, 1, "Riverside Makers")
        tap(activity, "Riverside Makers")
        tap(activity, Html.fromHtml(activity.getString(R.string.already_have_an_account_template), 0).toString())
        type(activity, 1, "ada@example.org")
        type(activity, 2, "lovelace123")
        tap(activity, activity.getString(R.string.sign_in))
        run(4000)
        callAs("ada@example.org", "lovelace123", "PUT", "maintenance", """{"message":""}""")
        controller.pause().resume()
        val screen = Screen(activity).run(3000)
        assertTrue("the maintenance screen: ${screen.texts()}", screen.shows(R.string.error_maintenance))
    }
}
