package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member whose request to join the private network was declined signs in: the membership status shows why, with its way out. */
@RunWith(RobolectricTestRunner::class)
class MembershipStatusTest : AppTest() {
    @Test
    fun aDeclinedMemberSeesTheMembershipStatus() {
        val screen = Screen(signIn("ivy@example.org", "sketch321", "Hillside Sketchers")).run(2000)
        assertTrue("${screen.texts()}", screen.shows(R.string.request_declined) && screen.shows(R.string.delete_account))
    }
}
