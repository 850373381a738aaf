package com.syrino.android.features.events

import com.syrino.android.R
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.shownFragments
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E4: a host deletes one date of a repeating event (Soldering night): the app asks for one date or all. */
@RunWith(RobolectricTestRunner::class)
class RepeatingEventDeleteTest : SignedInFeedTest() {
    @Test
    fun aRepeatingEventAsksForOneDateOrAll() {
        signInAs("ada@example.org", "lovelace123")
        // Soldering night's two dates (Feb 1, Mar 1) are past.
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/11/events/past")
        fun icons() = findAll(activity.window.decorView) { it.id == R.id.more_menu_icon && it.isShown && it.width > 0 }
        await { icons().isNotEmpty() && shows("Soldering night") }
        icons().first().performClick()
        run(1000)
        tapShown("More ▾")
        tapShown("Delete event ↓")
        await { shows("All events in the series ↓") && shows("Only this event ↓") }
        tapShown("Only this event ↓")
        // The date alone goes through the popup that offers to message its attendees.
        await { shownFragments(activity.supportFragmentManager).any { it is EventMessageAllPopup } }
    }
}
