package com.syrino.android.features.live

import android.Manifest
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** D4: a member watching another's broadcast from the live gallery is invited to speak, gets ready and goes on the air in it. */
@RunWith(RobolectricTestRunner::class)
class SpeakerPromotionTest : SignedInFeedTest() {
    @Test
    fun aViewerInvitedToSpeakIsAskedToGetReady() {
        signInAs("ada@example.org", "lovelace123")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val live = server("spaces/10/live_spaces", "ben@example.org", "builder456", "POST", """{"title":"Lathe basics"}""")["id"].asLong
        server("live_spaces/$live/speakers", "ben@example.org", "builder456", "POST", "{}")
        await { Network.current().onlineLiveSpaces.hasOnlineLive(10) && shows("Lathe basics") }
        tapShown("Lathe basics")
        // The gallery's broadcast is watched (joined as an attendee), not started anew.
        await { shownFragments(activity.supportFragmentManager).any { it is LiveBroadcastFragment && it.liveBroadcast.attendeeId > 0 } }

        server("live_spaces/$live/invitations", "ben@example.org", "builder456", "POST", """{"user_ids":[100]}""")
        awaitText("Ben Okafor invited you to speak")
        tap(RuntimeEnvironment.getApplication().getString(R.string.get_ready))
        awaitText(RuntimeEnvironment.getApplication().getString(R.string.ready_to_go))
        // Going live joins Ben's broadcast as a speaker; no broadcast of her own is started.
        val broadcasts = serverData().getAsJsonArray("live_spaces").size()
        tap(RuntimeEnvironment.getApplication().getString(R.string.go_live_now))
        await { serverData().getAsJsonArray("live_spaces").map { it.asJsonObject }.first { it["id"].asLong == live }
            .getAsJsonArray("attendees").map { it.asJsonObject }.any { it["user"].asJsonObject["id"].asLong == 100L && it["role"].asString == "speaker" } }
        org.junit.Assert.assertEquals(broadcasts, serverData().getAsJsonArray("live_spaces").size())
    }
}
