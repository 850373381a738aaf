package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Joining the private network: after sign-up and the photo step, the screening questions are answered and the request waits for approval; the account can be managed meanwhile. */
@RunWith(RobolectricTestRunner::class)
class PrivateNetworkTest : AppTest() {
    @Test
    fun aSignUpAnswersTheQuestionsAndWaitsForApproval() {
        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Hillside").run(3000)
        tap(screen.activity, "Hillside Sketchers")
        screen.type(0, "Gus").type(1, "Example").type(2, "gus@example.org").type(3, "tinker2025").run(1500)
            .tap(R.string.create_account, 4000, last = true).tap(R.string.skip, 3000)
        assertTrue("the network's question: ${screen.texts()}", "What do you like to make?" in screen.texts())
        screen.type(0, "Charcoal portraits").tap(R.string.submit_answers, 3000)
        assertTrue("${screen.texts()}", screen.shows(R.string.pending_approval))
        // the signed-in row opens the account's management: edit, sign out, delete
        tap(screen.activity, "gus@example.org")
        screen.run(2000)
        assertTrue("${screen.texts()}", listOf(R.string.edit_account, R.string.save, R.string.sign_out, R.string.delete_account).all { screen.shows(it) })
    }
}
