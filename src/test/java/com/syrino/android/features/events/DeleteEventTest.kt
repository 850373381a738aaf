package com.syrino.android.features.events

import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.shownFragments
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E4: a host of the event's space deletes it from its menu in the events list: she is offered to message its attendees, then it leaves the list and the server. */
@RunWith(RobolectricTestRunner::class)
class DeleteEventTest : SignedInFeedTest() {
    @Test
    fun hostDeletesAnEventFromTheMenu() {
        signInAs("ada@example.org", "lovelace123")
        openFirstEventMenu()
        tapShown("More ▾")
        tapShown("Delete event")
        // Nothing is deleted before the host answers the popup that offers to message the attendees.
        await { shows("Delete and send message") && shows("Delete without message") }
        assertTrue(upcomingEvents().any { it.event.id == 504L })
        tapShown("Delete without message")
        // The popup closes and the upcoming list, refreshed, starts with the next event.
        await { shownFragments(activity.supportFragmentManager).none { it is EventMessageAllPopup } }
        await { shownFragments(activity.supportFragmentManager).filterIsInstance<EventsList>().first { it.listType == "upcoming" }.firstItem?.event?.id == 505L }
        assertTrue(upcomingEvents().none { it.event.id == 504L })
    }
}
