package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new member of the network has no photo yet: the photo step after sign-up offers to add one, not to delete it. */
@RunWith(RobolectricTestRunner::class)
class PhotoStepTest : AppTest() {
    @Test
    fun aNewMemberIsOfferedToAddAPhoto() {
        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Riverside").run(3000)
        tap(screen.activity, "Riverside Makers")
        screen.type(0, "Fay").type(1, "Example").type(2, "fay@example.org").type(3, "tinker2025").run(1500)
            .tap(R.string.create_account, 4000, last = true)
        assertTrue("${screen.texts()}", screen.shows(R.string.add_profile_photo))
        assertFalse(screen.shows(R.string.delete_profile_photo))
    }
}
