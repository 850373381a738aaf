package com.syrino.android.features.live

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D1: the host sets the broadcast up on the ready screen and taps "Go live now". */
@RunWith(RobolectricTestRunner::class)
class GoLiveTest : AppTest() {
    @Test
    fun goLiveNowCreatesTheLiveSpaceAndJoinsIt() {
        signIn("ada@example.org", "lovelace123")
        val broadcast = LiveBroadcast.createForSpeaker(flexSpace(10))
        var joined: ChimeMeetingData? = null
        val dialog = ReadyToGoDialog.create(broadcast, MNAction { }, MNConsumer { joined = it })
        dialog.show()
        await { dialog.currentFragment is ReadyToGoFragment }

        val goLive = (dialog.currentFragment as ReadyToGoFragment).goLiveButton.model
        goLive.onClickHandler!!.accept(goLive)
        await { joined != null }

        // The broadcast stands on its new live space, under the space it started from, hosted by
        // its creator and on the air.
        assertEquals(10L, broadcast.liveSpace.parentTag.id)
        assertTrue(broadcast.isCreator())
        assertTrue(onAir().any { it.id == broadcast.liveSpace.id && it.isActive })
    }
}
