package com.syrino.android.contexts

import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start job: the app, pointed at the server replacement, starts and shows the onboarding start screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    @Test
    fun startShowsOnboarding() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val wanted = activity.getString(R.string.community_search_wrapped)
        // the splash gives way once the app's config has come from the server, on another thread
        for (i in 1..100) if (wanted !in texts(activity)) run(100)
        assertTrue("the start screen offers \"$wanted\"", wanted in texts(activity))
    }
}
