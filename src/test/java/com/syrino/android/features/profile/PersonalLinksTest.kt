/*
 * Goes from the profile editor into the personal links editor and adds a link, then saves it in
 * both screens. The test confirms the link on the server by querying it as another member. Finally
 * it opens the member's own profile and waits for the link to be shown.
 */
package com.syrino.android.features.profile

import android.widget.EditText
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.callAs
import com.syrino.android.features.chat.tap
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B5: Edit profile's links editor saves a link (resolved by the server) that the profile then shows. */
@RunWith(RobolectricTestRunner::class)
class PersonalLinksTest : AppTest() {

    @Test
    fun aSavedPersonalLinkShowsOnTheProfile() {
        signIn("ada@example.org", "lovelace123")
        ProfileEditFragment.create().show()
        awaitText("Personal links")
        // the links section's pencil badge opens the links editor
        val edit = FragmentNavigator.getCurrentFragment() as ProfileEditFragment
        // The pencil badge has no text to tap, so it is taken as the last clickable, shown view in
        // the window containing the links section. This depends on the badge coming last in view
        // order.
        findAll(edit.linksContainer!!.rootView) { it.isClickable && it.isShown }.last().performClick()
        await { FragmentNavigator.getCurrentFragment() is PersonalLinksEditFragment }
        val editor = FragmentNavigator.getCurrentFragment() as PersonalLinksEditFragment
        tap("Add new")
        // The link's text field exists only after "Add new" creates a row.
        await { findAll(editor.listCreator.rootView) { it is EditText }.isNotEmpty() }
        (findAll(editor.listCreator.rootView) { it is EditText }.first() as EditText).setText("https://ada-king.example.org/work")
        tap("DONE")
        // DONE must save the links and return to the profile editor before SAVE can be tapped
        // there.
        await({ "the links editor to save and close" }) { FragmentNavigator.getCurrentFragment() is ProfileEditFragment }
        tap("SAVE")
        // The check is a direct API read under another account, so it reflects what the server
        // stores and not the app's local state.
        await({ "the server to hold the link" }) {
            callAs("ben@example.org", "builder456", "GET", "members/100/personal_links", "").contains("ada-king.example.org/work")
        }
        ProfileFragment.createForCurrentUser().show()
        // The profile shows the link without its scheme, so only the host is awaited.
        awaitText("ada-king.example.org")
    }
}
