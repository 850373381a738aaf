package com.syrino.android.features.onboarding

import android.text.Html
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.callAs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A member signed out on another phone (all her sessions end there): when she comes back to the app, its calls are
 * refused (401), the app says the session expired, and signing in again takes her back into the network.
 */
@RunWith(RobolectricTestRunner::class)
class SessionExpiredTest : AppTest() {
    @Test
    fun anEndedSessionAsksToSignInAgain() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        run(2000)
        tap(activity, activity.getString(R.string.community_search_wrapped))
        type(activity, 1, "Riverside Makers")
        tap(activity, "Riverside Makers")
        tap(activity, Html.fromHtml(activity.getString(R.string.already_have_an_account_template), 0).toString())
        type(activity, 1, "ada@example.org")
        type(activity, 2, "lovelace123")
        tap(activity, activity.getString(R.string.sign_in))
        run(4000)
        callAs("ada@example.org", "lovelace123", "DELETE", "networks/1/user_access_token", null)
        controller.pause().resume()
        val screen = Screen(activity).run(3000)
        assertTrue("the session-expired screen: ${screen.texts()}", screen.shows(R.string.session_expire_title))

        screen.tap(R.string.sign_in, 3000).type(0, "ada@example.org").type(1, "lovelace123")
        tap(activity, activity.getString(R.string.sign_in))
        run(6000)
        assertTrue("signed in again: ${screen.texts()}", AppSession.isLoggedIn() && "Lesson 1: Safety" in screen.texts())
    }
}
