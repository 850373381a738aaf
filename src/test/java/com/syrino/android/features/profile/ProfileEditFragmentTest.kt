/*
 * Edits the signed-in member's mini bio in the profile editor and saves it. The test first checks
 * that the location's badges lie out flat with no overlap. After saving, it confirms the new bio
 * both on the server and in the local User, and checks that the full name was left unchanged.
 */
package com.syrino.android.features.profile

import android.widget.EditText
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.callAs
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.chat.tap
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.boundsOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B4: the member edits her own profile and saves it; the server keeps the change. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditFragmentTest : AppTest() {

    @Test
    fun anEditedMiniBioIsSaved() {
        signIn("ada@example.org", "lovelace123")
        ProfileEditFragment.create().show()
        awaitText("Hosts the woodworking space.")
        // the location's badges (the place, the trash) lie side by side, none over another
        val group = generateSequence(shownTextViews().first { it.text.toString() == "Riverside" }.parent) { it.parent }
            .first { it is com.google.android.flexbox.FlexboxLayout } as android.view.ViewGroup
        // The badges are polled until layout has run. The check needs more than one badge, a
        // positive width for every badge, and no intersection between any pair of bounds (every
        // i≠j is compared).
        await {
            val badges = (0 until group.childCount).map { boundsOf(group.getChildAt(it)) }
            badges.size > 1 && badges.all { it.width() > 0 } &&
                badges.indices.all { i -> badges.indices.all { j -> i == j || !android.graphics.Rect.intersects(badges[i], badges[j]) } }
        }
        (shownTextViews().first { it is EditText && it.text.toString() == "Hosts the woodworking space." } as EditText)
            .setText("Builds chairs and tables.")
        tap("SAVE")
        await({ "the server to hold the new mini bio" }) {
            // The server's member JSON is read under another account and must hold the new bio
            // verbatim.
            callAs("ben@example.org", "builder456", "GET", "members/100", "").contains("\"mini_bio\":\"Builds chairs and tables.\"")
        }
        // The local user model must also carry the saved bio.
        assertEquals("Builds chairs and tables.", User.current().miniBio)
        // Saving the bio must leave the full name as it was.
        assertEquals("the name stays", "Ada King", User.current().fullName)
    }
}
