/*
 * Puts the host on the air through the new-live-space link and joins a second member as a viewer
 * by a direct server request. The host then opens the participant list from the count in the
 * broadcast footer. From that member's row menu the host picks the speaker invite twice, the
 * second time to confirm. The test then waits until the server records that attendee with role
 * invitee and the row shows the invited badge beside the name. Each step waits for the view or
 * server state the next one needs.
 */
package com.syrino.android.features.live

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** D4: the host opens her broadcast's participants from its footer and invites a viewer to speak. */
@RunWith(RobolectricTestRunner::class)
class HostInvitesViewerTest : SignedInFeedTest() {
    @Test
    fun hostInvitesAViewerFromTheParticipants() {
        signInAs("ada@example.org", "lovelace123")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/live_spaces/new")
        await { shows("Go live now") }
        tapShown("Go live now")
        lateinit var screen: LiveBroadcastFragment
        // Takes the first shown broadcast fragment whose live space has a positive id; screen is
        // assigned inside the predicate, which is why it is lateinit.
        await { shownFragments(activity.supportFragmentManager).filterIsInstance<LiveBroadcastFragment>().firstOrNull { it.liveBroadcast.liveSpace.id > 0 }?.also { screen = it } != null }
        val live = screen.liveBroadcast.liveSpace.id
        // Joins the second member as a viewer through the server with that member's own
        // credentials.
        server("live_spaces/$live/attendees", "ben@example.org", "builder456", "POST", """{"role":"viewer"}""")
        // The footer holds the participant count beside the comment field, which follows Ben's join; the count opens the participants.
        val footer = screen.footerSplitContainer.rootView as ViewGroup
        val count = footer.getChildAt(0)
        // Waits for the count view to read 2, counting the host and the joined viewer.
        await { findAll(count) { it is TextView && it.text.toString() == "2" }.isNotEmpty() }
        // Both the count and the last footer child must have been laid out with a width, so
        // neither is squeezed out by the other.
        assertTrue("the footer shows the count beside the comment field", count.isShown && count.width > 0 && footer.getChildAt(footer.childCount - 1).width > 0)
        count.performClick()
        await { shownFragments(activity.supportFragmentManager).any { it is LiveSpaceParticipantsFragment } && shows("Ben Okafor") }
        // Ben's row menu: Invite as speaker, confirmed.
        val participants = shownFragments(activity.supportFragmentManager).first { it is LiveSpaceParticipantsFragment }.requireView()
        val ben = findAll(participants) { it.isShown && it is TextView && it.text.toString() == "Ben Okafor" }.first()
        // Walks up from the name label to the nearest ancestor whose more button is shown, which
        // is the row holding that name.
        val row = generateSequence(ben.parent as View) { it.parent as? View }.first { it.findViewById<View>(R.id.more_button)?.isShown == true }
        row.findViewById<View>(R.id.more_button)!!.performClick()
        run(1000)
        // The first tap picks the menu entry; the wait and the second tap hit the confirmation,
        // which repeats the same label.
        tapShown("Invite as speaker")
        await { shows("Invite as speaker") }
        tapShown("Invite as speaker")
        // Polls the server's data until the live space's attendee with user id 101, the id this
        // test expects for the joined viewer, has the role invitee.
        await { serverData().getAsJsonArray("live_spaces").map { it.asJsonObject }.first { it["id"].asLong == live }
            .getAsJsonArray("attendees").map { it.asJsonObject }.any { it["user"].asJsonObject["id"].asLong == 101L && it["role"].asString == "invitee" } }
        // Ben's row keeps his name beside the Invited badge.
        await { shows("Invited") && findAll(participants) { it.isShown && it is TextView && it.text.toString() == "Ben Okafor" && it.width > 0 }.isNotEmpty() }
    }
}
