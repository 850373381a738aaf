/*
 * Checks that a broadcast dialog opened for a viewer joins the broadcast and ties its chat to the
 * live space. The test puts a live space on the air and opens the dialog built for a viewer. It
 * waits until the dialog's current fragment is the broadcast screen and reports the viewer joined,
 * then waits until the screen's conversation id equals the live space id.
 */
package com.syrino.android.features.live

import android.Manifest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

/** D2: a viewer opens the broadcast; the screen joins it and loads its live chat. */
@RunWith(RobolectricTestRunner::class)
class WatchLiveTest : AppTest() {
    @Test
    fun viewerJoinsTheBroadcastAndItsChat() {
        signIn("ada@example.org", "lovelace123")
        // Camera and microphone permissions are granted before the dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val live = goLive(10).liveSpace
        val dialog = LiveBroadcastDialog.createForViewer(live)
        dialog.show()
        // The as? cast yields null while another fragment is current, so the condition stays false
        // instead of throwing.
        await { (dialog.currentFragment as? LiveBroadcastFragment)?.viewerJoined == true }

        val screen = dialog.currentFragment as LiveBroadcastFragment
        await { screen.conversation.getId() == live.id }
        // Joining must not leave the screen flagged as ended.
        assertFalse(screen.broadcastEnded)
    }
}
