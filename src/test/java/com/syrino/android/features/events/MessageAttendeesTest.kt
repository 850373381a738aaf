package com.syrino.android.features.events

import com.syrino.android.features.feed.SignedInFeedTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E3: a host of the event's space opens its menu in the events list and writes to the attendees; who answered "maybe" gets it. */
@RunWith(RobolectricTestRunner::class)
class MessageAttendeesTest : SignedInFeedTest() {
    @Test
    fun hostMessagesTheAttendeesFromTheMenu() {
        signInAs("ada@example.org", "lovelace123")
        openFirstEventMenu()
        tapShown("Send message")
        typeShown("Doors open at five.")
        tapShown("Send message")
        // Chen, who answered "maybe" to Swap meet, has it in a conversation with the host.
        await { server("conversations", "chen@example.org", "circuit789").toString().contains("Doors open at five.") }
        // Once sent, the popup closes.
        await { com.syrino.android.features.live.shownFragments(activity.supportFragmentManager)
            .none { it is com.syrino.android.features.events.screens.EventMessageAllPopup } }
    }
}
