package com.syrino.android.features.midetec

import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F1: the Events tab of a space's screen lists the space's upcoming events. */
@RunWith(RobolectricTestRunner::class)
class SpaceEventsTabTest : AppTest() {
    @Test
    fun theEventsTabListsTheSpacesEvents() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/11")
        tap("Events")
        awaitText("Swap meet")
    }
}
