/*
 * Opens the profile editor and taps its location badge to reach SearchLocationFragment. It types a
 * query key by key, checks that the list narrows, and then picks a place. The test finishes once
 * the editor is back with the badge naming the picked place.
 */
package com.syrino.android.features.profile

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTexts
import com.syrino.android.features.chat.tap
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile editor's location badge opens the picker, whose list narrows as the member types. */
@RunWith(RobolectricTestRunner::class)
class EditorLocationPickerTest : AppTest() {

    @Test
    fun typingNarrowsThePlaces() {
        signIn("ada@example.org", "lovelace123")
        ProfileEditFragment.create().show()
        // The badge shows the current place. Waiting for another place confirms the picker loaded
        // its full list.
        tap("Riverside")
        awaitText("Hilltown")
        val field = (FragmentNavigator.getCurrentFragment() as SearchLocationFragment).mEditText
        field.requestFocus()
        // Characters are committed one at a time through the field's InputConnection, as a soft
        // keyboard sends them, rather than with setText. The run(100) after each key lets the list
        // react.
        val input = field.onCreateInputConnection(android.view.inputmethod.EditorInfo())!!
        "lake".forEach { input.commitText(it.toString(), 1); run(100) } // a keyboard's keys
        // The message lambda includes the current texts, so a timeout shows what was on screen.
        await({ "only Lakeside listed (shown: ${shownTexts()})" }) { "Lakeside" in shownTexts() && "Hilltown" !in shownTexts() }
        tap("Lakeside")
        // The query "lake" no longer being shown means the picker has closed and the editor is
        // back.
        await({ "the editor's badge to name Lakeside (shown: ${shownTexts()})" }) { "Lakeside" in shownTexts() && "lake" !in shownTexts() }
    }
}
