package com.syrino.android.features.live

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D3: a viewer takes the stage, then returns to watching. */
@RunWith(RobolectricTestRunner::class)
class SpeakerTest : AppTest() {
    private fun attendees(live: LiveSpace): List<LiveAttendeeData> {
        var found: List<LiveAttendeeData>? = null
        live.getMembers(handler(), 1, 10, "", MNConsumer { found = it }, MNConsumer { fail(it.toString()) })
        await { found != null }
        return found!!
    }

    @Test
    fun viewerBecomesSpeakerAndLeavesTheStage() {
        signIn("ada@example.org", "lovelace123")
        val live = goLive(11).liveSpace
        val broadcast = LiveBroadcast.createForViewer(live)
        var joined = false
        broadcast.joinAsSpeaker(handler(), MNConsumer { joined = true }, MNConsumer { fail(it.toString()) })
        await { joined }
        assertTrue(broadcast.isSpeaker)
        assertEquals("speaker", attendees(live).single().role)

        // Demoting rejoins as a viewer, as the screen's "stop livestream" does.
        var back = false
        broadcast.joinAsViewer(handler(), MNConsumer { back = true }, MNConsumer { fail(it.toString()) })
        await { back }
        assertTrue(broadcast.isViewer)
    }
}
