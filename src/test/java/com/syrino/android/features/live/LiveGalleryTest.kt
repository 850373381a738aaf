package com.syrino.android.features.live

import android.Manifest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.send
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D5: another member starts a broadcast; it joins the live gallery (over realtime), and a tap on it lets the member watch and chat. */
@RunWith(RobolectricTestRunner::class)
class LiveGalleryTest : SignedInFeedTest() {
    @Test
    fun startedBroadcastReachesTheGallery() {
        signInAs("ada@example.org", "lovelace123")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val live = server("spaces/10/live_spaces", "ben@example.org", "builder456", "POST", """{"title":"Bench build"}""")["id"].asLong
        server("live_spaces/$live/speakers", "ben@example.org", "builder456", "POST", "{}")
        await { Network.current().onlineLiveSpaces.hasOnlineLive(10) && shows("Bench build") }
        tapShown("Bench build")
        await { shownFragments(activity.supportFragmentManager).any { it is LiveBroadcastFragment && it.viewerJoined } }
        // A line typed into the broadcast's chat reaches the others.
        val screen = shownFragments(activity.supportFragmentManager).first { it is LiveBroadcastFragment } as LiveBroadcastFragment
        await { screen.conversation.getId() == live }
        screen.send("Nice dovetails!")
        await { server("conversations/$live/messages", "ben@example.org", "builder456").toString().contains("Nice dovetails!") }
    }
}
