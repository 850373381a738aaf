/*
 * Sends an announcement deep link through the app's link handler, then waits for the announcement
 * screen to become current and for its message text to appear, using the signed-in feed test base
 * to sign in and poll.
 */
package com.syrino.android.features.content

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.testing.onScreen
import com.syrino.android.ui.screens.AnnouncementFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28: an announcement's link opens the host's message, on screen beside the host's avatar. */
@RunWith(RobolectricTestRunner::class)
class AnnouncementTest : SignedInFeedTest() {
    @Test
    fun linkShowsTheMessage() {
        signInAs("ben@example.org", "builder456")
        DeepLinkManager.handleLink("syrino://spaces/1/announcements/50")
        await { FragmentNavigator.getCurrentFragment() is AnnouncementFragment }
        // The exact text and onScreen must both hold for the same view, so a matching view that
        // fails onScreen keeps the wait going.
        await { shownTextViews().any { it.text.toString() == "See the events tab." && onScreen(it) } }
    }
}
