package com.syrino.android.features.live

import android.Manifest
import com.google.gson.JsonParser
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.callAs
import com.syrino.android.features.chat.tap
import com.syrino.android.R
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** D4: the host invites a watching member to speak; the member's broadcast screen hears it at once and asks them to get ready. */
@RunWith(RobolectricTestRunner::class)
class SpeakerPromotionTest : AppTest() {
    private fun asBen(method: String, path: String, body: String = "{}") = callAs("ben@example.org", "builder456", method, path, body)

    @Test
    fun aViewerInvitedToSpeakIsAskedToGetReady() {
        signIn("ada@example.org", "lovelace123")
        // a network whose broadcasts have attendees (speakers can be invited)
        (Network.current() as NetworkImpl).data.enabledFeatures[FeatureFlag.LIVE_SPACE_ATTENDEES.fieldName] = true
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        val id = JsonParser.parseString(asBen("POST", "spaces/10/live_spaces", """{"title":"Lathe basics"}""")).asJsonObject["id"].asLong
        asBen("POST", "live_spaces/$id/speakers")
        var live: LiveSpace? = null
        LiveSpace.forceFetch(handler(), id, MNConsumer { live = it }, MNConsumer { fail(it.toString()) })
        await { live != null }
        val dialog = LiveBroadcastDialog.createForViewer(live!!)
        dialog.show()
        await { ((dialog.currentFragment as? LiveBroadcastFragment)?.liveBroadcast?.attendeeId ?: -1L) > 0 }

        asBen("POST", "live_spaces/$id/invitations", """{"user_ids":[100]}""")
        awaitText("Ben Okafor invited you to speak")
        tap(RuntimeEnvironment.getApplication().getString(R.string.get_ready))
        awaitText(RuntimeEnvironment.getApplication().getString(R.string.ready_to_go))
    }
}
