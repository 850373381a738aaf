/*
 * Makes chen follow member 101 through a server call as chen, signs in as Ada and opens member
 * 101's two association lists in turn, checking which names each shows.
 */
package com.syrino.android.features.members

import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.callAs
import com.syrino.android.features.chat.shownTexts
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B2: the lists of a member's followers and followed members. */
@RunWith(RobolectricTestRunner::class)
class FollowListsTest : AppTest() {
    /** "Following" lists whom the member follows, "Followers" who follows them. */
    @Test
    fun followersAndFollowing() {
        // The follow is made before the sign-in, so both lists are loaded after it exists.
        callAs("chen@example.org", "circuit789", "POST", "members/101/follow", "{}")
        signIn("ada@example.org", "lovelace123")
        GeneralMembersListFragment.forAssociation(101, "Following", GeneralMembersListFragment.ListType.FOLLOWED).show()
        awaitText("Ada King")
        // Checked once Ada King has appeared, so the loaded Following list must not hold Chen Li.
        assertFalse("Chen Li" in shownTexts())
        // The Followers list is given ListType.FOLLOWING and the Following list ListType.FOLLOWED:
        // the title is only the caller's text, and the type picks the association.
        GeneralMembersListFragment.forAssociation(101, "Followers", GeneralMembersListFragment.ListType.FOLLOWING).show()
        awaitText("Chen Li")
    }
}
