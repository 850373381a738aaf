/*
 * Opens the invite screen for a signed-in member and waits for the referral link, built from the
 * server URL property. It then checks that the text-message option starts a sendto intent whose
 * body contains that link.
 */
package com.syrino.android.features.invite

import android.content.Intent
import com.syrino.android.app.managers.Config
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C: the invite screen shows the member's referral link and hands it to a text message or a share. */
@RunWith(RobolectricTestRunner::class)
class InviteFragmentTest : AppTest() {

    @Test
    fun showsTheReferralLinkAndSendsIt() {
        signIn("ada@example.org", "lovelace123")
        InviteFragment().show()
        val link = System.getProperty(Config.SERVER_URL_PROPERTY) + "8/spaces/1?referral_token=ada-riverside"
        awaitText(link)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Empties the queue of started activities, so the next one read is the one the tap
        // started.
        while (app.nextStartedActivity != null) Unit
        tap("Text message")
        val sms = app.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertTrue(sms.getStringExtra("sms_body")!!.contains(link))
        tap("Requests")
    }
}
