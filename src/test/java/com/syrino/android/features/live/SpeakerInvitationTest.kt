/*
 * Checks that a host's invitation to speak shows on the invited attendee, and that withdrawing it
 * leaves that attendee a viewer. Each step calls the broadcast, waits for its success callback,
 * then reads the attendee list back and wraps the one entry with user id 101 to read its role.
 */
package com.syrino.android.features.live

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D4: the host invites a viewer to speak; the participant list shows the invitation until it is withdrawn. */
@RunWith(RobolectricTestRunner::class)
class SpeakerInvitationTest : AppTest() {
    @Test
    fun hostInvitesASpeakerAndWithdrawsTheInvitation() {
        signIn("ada@example.org", "lovelace123")
        val broadcast = goLive(10)
        val live = broadcast.liveSpace
        val ben = LiveAttendeeAvatar.create(LiveAttendeeData().apply { user = PersonThinData().apply { id = 101 } })
        var invited = false
        broadcast.inviteAttendees(handler(), listOf(ben), MNAction { invited = true }, MNConsumer { fail(it.toString()) })
        await { invited }
        // The role is read from the list the server returns, not from the avatar passed in. single
        // fails the test if there is no entry for user 101, or more than one.
        val invitee = LiveAttendeeAvatar.create(attendees(live).single { it.user.id == 101L })
        assertTrue(invitee.isInvitee)

        var removed = false
        broadcast.demoteAttendee(handler(), invitee, MNAction { removed = true }, MNConsumer { fail(it.toString()) })
        await { removed }
        assertTrue(LiveAttendeeAvatar.create(attendees(live).single { it.user.id == 101L }).isViewer)
    }
}
