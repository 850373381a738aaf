package com.syrino.android.features.profile

import android.view.View
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B3: the followers count on a profile opens the list of who follows the member. */
@RunWith(RobolectricTestRunner::class)
class ProfileFollowersTest : AppTest() {

    @Test
    fun theFollowersCountOpensTheList() {
        signIn("ada@example.org", "lovelace123")
        ProfileFragment.createForCurrentUser().show()
        awaitText("Followers")
        // the followers count comes first, the following count after it
        var count: View? = shownTextViews().first { it.text.toString() == "1" }
        while (count != null && !count.isClickable) count = count.parent as? View
        count!!.performClick()
        await { FragmentNavigator.getCurrentFragment() is GeneralMembersListFragment }
        awaitText("Ben Okafor")
    }
}
