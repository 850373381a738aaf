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
        (shownTextViews().first { it is EditText && it.text.toString() == "Hosts the woodworking space." } as EditText)
            .setText("Builds chairs and tables.")
        tap("SAVE")
        await({ "the server to hold the new mini bio" }) {
            callAs("ben@example.org", "builder456", "GET", "members/100", "").contains("\"mini_bio\":\"Builds chairs and tables.\"")
        }
        assertEquals("Builds chairs and tables.", User.current().miniBio)
        assertEquals("the name stays", "Ada King", User.current().fullName)
    }
}
