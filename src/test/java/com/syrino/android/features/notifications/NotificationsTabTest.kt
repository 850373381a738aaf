package com.syrino.android.features.notifications

import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notifications tab of the main screen (reached by its link): the member's notifications are listed, each readable on its card; a tap on one reads it and opens its post. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTabTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun listsAndReadsANotification() {
        val activity = signIn("ben@example.org", "builder456")
        val screen = Screen(activity)
        // the tab, as the link of a push opens it
        DeepLinkManager.handleLink("syrino://spaces/1/notifications")
        screen.run(2000)
        assertTrue("${screen.texts()}", "Ada cheered your post." in screen.texts())
        // a tap on the card (its text is a link text of its own)
        val text = screen.views().first { it is TextView && it.text.toString() == "Ada cheered your post." } as TextView
        // it reads: the card under its text stands out from it
        assertTrue(ColorUtils.calculateContrast(text.currentTextColor, opaqueColourUnder(text)) >= 4.5)
        var card: View? = text
        while (card != null && !card.hasOnClickListeners()) card = card.parent as? View
        card!!.performClick()
        screen.run(2000)
        assertFalse("the tapped notification is read", NotificationManager.hasUnreadNotifications())
        assertTrue("${FragmentNavigator.getCurrentFragment()}", FragmentNavigator.getCurrentFragment() is PostDetailFragment)
    }
}
