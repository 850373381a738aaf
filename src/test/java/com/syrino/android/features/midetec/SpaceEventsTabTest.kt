package com.syrino.android.features.midetec

import androidx.core.graphics.ColorUtils
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.chat.tap
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F1: the Events tab of a space's screen lists the space's upcoming events, or says readably in its box that there are none. */
@RunWith(RobolectricTestRunner::class)
class SpaceEventsTabTest : AppTest() {
    @Test
    fun theEventsTabListsTheSpacesEvents() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/11")
        tap("Events")
        awaitText("Swap meet")
        // Woodworking has none: its tab's box says so, readable on the box
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/events/upcoming")
        awaitText("No upcoming events")
        val text = shownTextViews().first { it.text.toString() == "No upcoming events" }
        assertTrue(ColorUtils.calculateContrast(text.currentTextColor, opaqueColourUnder(text)) >= 4.5)
    }
}
