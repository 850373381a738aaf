package com.syrino.android.features.events

import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.live.await
import com.syrino.android.features.live.tapText
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E4: the host confirms deleting an event; it leaves the space's events. */
@RunWith(RobolectricTestRunner::class)
class DeleteEventTest : AppTest() {
    @Test
    fun hostDeletesAnEvent() {
        signIn("ben@example.org", "builder456")
        val popup = EventDeletePopup.create(eventCard(505))
        popup.show()
        await { popup.view != null }
        tapText(popup.requireView(), MBApplication.getContext().getString(R.string.continue_text))
        await { !popup.isAdded }
        val left = upcomingEvents()
        assertTrue(left.none { it.event.id == 505L })
        assertTrue(left.any { it.event.id == 504L })
    }
}
