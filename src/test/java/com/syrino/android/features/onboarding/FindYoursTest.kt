/*
 * Runs the "Find yours" prompt twice. First an invalid and then a known address go through the
 * sending screen to the email_sent alert, whose Okay ends on the chooser. Then an address no
 * member has brings the server's refusal text, and Okay returns to the prompt still holding that
 * address.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "Find yours" on the chooser: the user's e-mail gets the list of their communities, and the app says so. */
@RunWith(RobolectricTestRunner::class)
class FindYoursTest : AppTest() {
    @Test
    fun sendsTheNetworkListAndConfirms() {
        val screen = Screen().run(2000).tap(R.string.find_yours_arrow).type(0, "ben@").tap(R.string.send)
        assertTrue("an invalid address is refused on the prompt", screen.shows(R.string.error_email_invalid))
        // Only 500 ms run after Send, so the sending screen is still up when checked; the next
        // 5000 ms let the server's answer arrive.
        screen.type(0, "ben@example.org").tap(R.string.send, 500)
        assertTrue(screen.shows(R.string.sending_email_with_communities))
        screen.run(5000)
        assertTrue("the sent alert follows the sending screen", screen.shows(R.string.email_sent))
        screen.tap(R.string.okay)
        assertTrue("the alert's button ends the flow on the chooser", screen.shows(R.string.find_yours_arrow))

        screen.tap(R.string.find_yours_arrow).type(0, "nobody@example.org").tap(R.string.send).run(5000)
        assertFalse("no member has this address: the server refuses, no sent alert", screen.shows(R.string.email_sent))
        assertTrue("the server's answer shows: ${screen.texts()}", "No community has a member with this e-mail." in screen.texts())
        screen.tap(R.string.okay)
        assertTrue("back on the prompt to mend the address", "nobody@example.org" in screen.texts())
    }
}
