package com.syrino.android.features.live

import android.Manifest
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** D3: a member watching another's broadcast chats in it: her line and the host's show in the live chat. */
@RunWith(RobolectricTestRunner::class)
class LiveChatTest : SignedInFeedTest() {
    @Test
    fun theViewersAndTheHostsLinesShowInTheLiveChat() {
        signInAs("ada@example.org", "lovelace123")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val live = server("spaces/10/live_spaces", "ben@example.org", "builder456", "POST", """{"title":"Lathe basics"}""")["id"].asLong
        server("live_spaces/$live/speakers", "ben@example.org", "builder456", "POST", "{}")
        await { Network.current().onlineLiveSpaces.hasOnlineLive(10) && shows("Lathe basics") }
        tapShown("Lathe basics")
        await { shownFragments(activity.supportFragmentManager).any { it is LiveBroadcastFragment && it.viewerJoined } }

        // The footer's comment field is set up as the chat's composer: it shows its hint.
        assertTrue(shownTextViews().any { it is EditText && it.hint?.toString() == activity.getString(R.string.add_comment) })
        typeShown("Hello from Ada")
        val screen = shownFragments(activity.supportFragmentManager).first { it is LiveBroadcastFragment } as LiveBroadcastFragment
        screen.requireView().findViewById<android.view.View>(R.id.commit_icon_button)!!.performClick()
        await { chatShows("Hello from Ada") }
        // Her sender line stands over the video too: drawn white, as the line under it.
        val sender = shownTextViews().first { it.text.startsWith("Ada King  ") }
        assertEquals(android.graphics.Color.WHITE, sender.currentTextColor)
        server("conversations/$live/messages", "ben@example.org", "builder456", "POST", """{"text":"Welcome, Ada"}""")
        // The newest line stands at the foot of the chat, over the video.
        await { chatShows("Welcome, Ada") }
    }

    /** A line of the chat list (not the composer's field) shows [text]. */
    private fun chatShows(text: String) = shownTextViews().any { it !is EditText && it.text.toString().trim() == text }
}
