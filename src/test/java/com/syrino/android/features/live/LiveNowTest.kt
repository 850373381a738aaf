package com.syrino.android.features.live

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D5: the live-now list holds a broadcast while it is on the air, and drops it once its host ends it. */
@RunWith(RobolectricTestRunner::class)
class LiveNowTest : AppTest() {
    @Test
    fun liveNowListsBroadcastsOnTheAir() {
        signIn("ada@example.org", "lovelace123")
        val broadcast = goLive(11)
        val gallery = Network.current().onlineLiveSpaces
        gallery.fetch(handler())
        await { gallery.hasOnlineLive(11) }

        var ended = false
        broadcast.leaveAsSpeaker(handler(), MNAction { ended = true })
        await { ended }
        assertTrue(onAir().none { it.id == broadcast.liveSpace.id })
    }
}
