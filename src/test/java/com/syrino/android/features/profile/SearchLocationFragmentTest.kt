package com.syrino.android.features.profile

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.callAs
import com.syrino.android.features.chat.shownTexts
import com.syrino.android.features.chat.tap
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B5: the location picker offers the network's places as the member types, and saves the one picked. */
@RunWith(RobolectricTestRunner::class)
class SearchLocationFragmentTest : AppTest() {

    @Test
    fun aPickedPlaceIsSaved() {
        signIn("ada@example.org", "lovelace123")
        // As the profile prompt card opens it: the pick is saved at once.
        SearchLocationFragment().apply { setSaveOnServer(true) }.show()
        awaitText("Hilltown")
        val picker = FragmentNavigator.getCurrentFragment() as SearchLocationFragment
        // a row shows its place alone, no copy of the picker's own fields
        assertTrue(picker.mListView.childCount > 0)
        assertTrue(findAll(picker.mListView) { it is android.widget.EditText }.isEmpty())
        picker.mEditText.setText("lake")
        await { picker.mLocations.size == 1 }
        awaitText("Lakeside")
        assertFalse("Hilltown" in shownTexts())
        tap("Lakeside")
        await({ "the server to hold the new location" }) {
            callAs("ben@example.org", "builder456", "GET", "members/100", "").contains("\"location\":\"Lakeside\"")
        }
        assertEquals("Lakeside", User.current().location)
    }
}
