package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * "Continue with Google / Facebook / LinkedIn" on the network's sign-up: each runs its sign-in service (stand-ins
 * here, which fail), and the app shows that service's sign-in error and goes back to the sign-up screen.
 */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest : AppTest() {
    @Test
    fun eachSocialButtonEndsInItsSignInError() {
        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Riverside").run(3000)
        tap(screen.activity, "Riverside Makers")
        for ((button, error) in listOf(R.string.continue_with_google to R.string.error_google_auth_failure,
                R.string.continue_with_facebook to R.string.error_facebook_auth_failure,
                R.string.continue_with_linkedin to R.string.error_linkedin_auth_failure)) {
            screen.tap(button, 4000)
            assertTrue("${screen.texts()}", screen.shows(error))
            screen.tap(R.string.okay)
            assertTrue("back on sign-up: ${screen.texts()}", screen.shows(R.string.create_account))
        }
    }
}
