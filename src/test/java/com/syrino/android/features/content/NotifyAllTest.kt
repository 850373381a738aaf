/*
 * Posts from the quick composer as the host and picks Notify in the dialog that follows. It then
 * signs in as another member and checks that the notification list holds the expected plain text.
 */
package com.syrino.android.features.content

import com.syrino.android.R
import com.syrino.android.features.feed.SignedInFeedTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J10: a host's post asks whether to notify the space's members; "Notify" publishes it and notifies them in plain text. */
@RunWith(RobolectricTestRunner::class)
class NotifyAllTest : SignedInFeedTest() {
    @Test
    fun hostNotifiesTheMembers() {
        signInAs("ada@example.org", "lovelace123")
        composeQuickPost(10, "Clamps are back in the cupboard")
        tapShown(activity.getString(R.string.post))
        await { shows(activity.getString(R.string.notify_members_title)) }
        tapShown(activity.getString(R.string.notify))
        // Waiting for exactly one matching post means publishing finished before the notifications
        // are read.
        await { postsOnServer(10, "Clamps are back in the cupboard", "ada@example.org", "lovelace123").size == 1 }
        val benHears = server("notifications", "ben@example.org", "builder456").getAsJsonArray("items")
            .map { it.asJsonObject["text"].asString }
        // The list itself is the failure message, so a mismatch shows what arrived.
        assertTrue(benHears.toString(), benHears.contains("Ada posted: Clamps are back in the cupboard"))
    }
}
