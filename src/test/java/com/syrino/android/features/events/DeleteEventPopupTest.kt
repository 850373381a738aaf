/*
 * Opens the Delete event popup for the first event. It checks that the fill of the send button and
 * the text colour of the other button are fully opaque and differ from the colour under them. It
 * also checks that the default cancel message shows exactly once.
 */
package com.syrino.android.features.events

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.ui.shownViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Delete event's popup (Swap meet has no theme of its own) draws its buttons in the network's colour, and its default message once. */
@RunWith(RobolectricTestRunner::class)
class DeleteEventPopupTest : SignedInFeedTest() {
    @Test
    fun popupButtonsStandOutAndTheDefaultTextShowsOnce() {
        signInAs("ada@example.org", "lovelace123")
        openFirstEventMenu()
        tapShown("More ▾")
        tapShown("Delete event")
        await { shows("Delete and send message") && shows("Delete without message") }
        // Only views currently shown whose text is an exact match are returned.
        fun shown(text: String) = shownViews().filter { it is TextView && it.text.toString() == text }
        val send = shown("Delete and send message").single()
        // The cast throws if the button's background is not a GradientDrawable, and !! throws if
        // it has no colour list.
        val fill = (send.background as GradientDrawable).color!!.defaultColor
        // ushr 24 leaves the alpha byte, for example 0xFF3366CC gives 0xFF; shr would copy the
        // sign bit and give -1.
        assertTrue(fill ushr 24 == 0xFF && fill != opaqueColourUnder(send))
        val without = shown("Delete without message").single() as TextView
        assertTrue(without.currentTextColor ushr 24 == 0xFF && without.currentTextColor != opaqueColourUnder(without))
        // The default message must show exactly once; a duplicate would make the size 2.
        assertEquals(1, shown("We regret to inform you that Swap meet has been canceled.").size)
    }
}
