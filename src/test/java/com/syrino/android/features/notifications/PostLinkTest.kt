package com.syrino.android.features.notifications

import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A push notification's tap brings the running app its post link (the "link" extra): the post's detail opens. */
@RunWith(RobolectricTestRunner::class)
class PostLinkTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun notificationTapOpensThePost() {
        val activity = signIn("ben@example.org", "builder456")
        val screen = Screen(activity)
        // the intent that MNFCMListenerService puts in the notification, delivered to the running activity
        val tap = Intent(activity, MainActivity::class.java).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .putExtra("link", "syrino://spaces/1/posts/501")
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnNewIntent(activity, tap); callActivityOnResume(activity) }
        screen.run(4000)
        val shown = FragmentNavigator.getCurrentFragment()
        assertTrue("$shown ${screen.texts()}", shown is PostDetailFragment)
        assertTrue(screen.texts().toString(), "Next workshop topic?" in screen.texts())
    }
}
