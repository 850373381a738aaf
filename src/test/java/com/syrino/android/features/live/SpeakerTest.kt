/*
 * Checks that a viewer's broadcast object can join the stage as a speaker and then go back to
 * watching by rejoining as a viewer. The broadcast is built for a viewer of a live space the test
 * put on the air. Each join waits for its success callback, and a failure callback fails the test.
 */
package com.syrino.android.features.live

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D3: a viewer takes the stage, then returns to watching. */
@RunWith(RobolectricTestRunner::class)
class SpeakerTest : AppTest() {
    @Test
    fun viewerBecomesSpeakerAndLeavesTheStage() {
        signIn("ada@example.org", "lovelace123")
        val live = goLive(11).liveSpace
        val broadcast = LiveBroadcast.createForViewer(live)
        var joined = false
        broadcast.joinAsSpeaker(handler(), MNConsumer { joined = true }, MNConsumer { fail(it.toString()) })
        await { joined }
        assertTrue(broadcast.isSpeaker)
        // single also requires the attendee list to hold exactly one attendee.
        assertEquals("speaker", attendees(live).single().role)

        // Demoting rejoins as a viewer, as the screen's "stop livestream" does.
        var back = false
        broadcast.joinAsViewer(handler(), MNConsumer { back = true }, MNConsumer { fail(it.toString()) })
        await { back }
        assertTrue(broadcast.isViewer)
    }
}
