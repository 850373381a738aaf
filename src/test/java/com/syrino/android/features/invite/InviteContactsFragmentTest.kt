/*
 * Shows the contacts invite screen with two given contacts and a link, then taps one of them. The
 * test checks the intent the app starts for that contact: a sendto action to that contact's
 * number, with the link in the message body.
 */
package com.syrino.android.features.invite

import android.content.Intent
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C4: the phone's contacts are listed, and a tapped one gets a text message with the member's link. */
@RunWith(RobolectricTestRunner::class)
class InviteContactsFragmentTest : AppTest() {

    @Test
    fun aTappedContactGetsTheInvitation() {
        signIn("ada@example.org", "lovelace123")
        InviteContactsFragment.show(1, "https://example.org/join/1?ref=100",
            arrayListOf(ContactBody.create("Dana Smith", null, "+15550100"), ContactBody.create("Eli Jones", null, "+15550101")))
        awaitText("Eli Jones")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the activities started so far, so that reading nextStartedActivity after the tap
        // returns the tap's intent rather than an earlier one.
        while (app.nextStartedActivity != null) Unit
        tap("Dana Smith")
        val sms = app.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // The smsto: URI must carry the tapped contact's number, not the other listed one.
        assertEquals("smsto:+15550100", sms.dataString)
        assertEquals("Join me here: https://example.org/join/1?ref=100", sms.getStringExtra("sms_body"))
    }
}
