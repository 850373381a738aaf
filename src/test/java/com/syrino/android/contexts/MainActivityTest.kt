package com.syrino.android.contexts

import android.os.Looper
import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start job: the app, pointed at the server replacement, starts and shows the onboarding start screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    @Test
    fun startShowsOnboarding() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val wanted = activity.getString(R.string.community_search_wrapped)
        assertTrue("the start screen offers \"$wanted\"", wanted in texts(activity))
    }
}
