package com.syrino.android.features.members

import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.boundsOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B2: the members that a member referred, each with the day they joined. */
@RunWith(RobolectricTestRunner::class)
class ReferredMembersTest : AppTest() {

    @Test
    fun referredMembersShowWhenTheyJoined() {
        signIn("ada@example.org", "lovelace123")
        GeneralMembersListFragment.forAssociation(100, "Referred", GeneralMembersListFragment.ListType.REFERRED).show()
        awaitText("Chen Li")
        awaitText("Joined Jan 10, 2026")
        // the list lies below its title bar
        fun bounds(text: String) = boundsOf(shownTextViews().first { it.text.toString() == text })
        await { bounds("Chen Li").height() > 0 && bounds("Referred").bottom <= bounds("Chen Li").top }
    }
}
