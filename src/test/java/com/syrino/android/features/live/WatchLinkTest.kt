/*
 * Checks that a deep link to another member's running broadcast opens the broadcast screen and
 * joins it as a viewer. A second account creates the live space and joins it as speaker through
 * the server, so the broadcast is on the air before the link is handled. The test then waits until
 * a shown broadcast fragment reports that the viewer joined.
 */
package com.syrino.android.features.live

import android.Manifest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D2: another member's broadcast is on the air; its link opens it and the member watches. */
@RunWith(RobolectricTestRunner::class)
class WatchLinkTest : SignedInFeedTest() {
    @Test
    fun watchLinkJoinsTheBroadcast() {
        signInAs("ada@example.org", "lovelace123")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val live = server("spaces/10/live_spaces", "ben@example.org", "builder456", "POST", """{"title":"Bench build"}""")["id"].asLong
        server("live_spaces/$live/speakers", "ben@example.org", "builder456", "POST", "{}")
        DeepLinkManager.handleLink("syrino://spaces/1/live_spaces/$live")
        await { shownFragments(activity.supportFragmentManager).any { it is LiveBroadcastFragment && it.viewerJoined } }
    }
}
