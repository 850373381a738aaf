/*
 * Starts MainActivity in a fresh process with no session and hands the post link to
 * DeepLinkManager. It then goes through community search and sign-in by tapping and typing in the
 * activity. After sign-in, the current fragment must become PostDetailFragment, showing the post's
 * text.
 */
package com.syrino.android.features.notifications

import android.text.Html
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A post link opened while signed out waits for the session: the post opens once the member has signed in. */
@RunWith(RobolectricTestRunner::class)
class DeferredPostLinkTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun aPostLinkOpensAfterSignIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(2000)
        // The link is handled after the activity is up and before anyone has signed in, so it must
        // be held until the session exists.
        DeepLinkManager.handleLink("syrino://spaces/1/posts/501")
        run(1000)
        tap(activity, activity.getString(R.string.community_search_wrapped))
        type(activity, 1, "Riverside Makers")
        tap(activity, "Riverside Makers")
        // The resource is a template with markup; fromHtml(…, 0).toString() gives the plain text
        // that the tap has to match.
        tap(activity, Html.fromHtml(activity.getString(R.string.already_have_an_account_template), 0).toString())
        type(activity, 1, "ben@example.org")
        type(activity, 2, "builder456")
        tap(activity, activity.getString(R.string.sign_in))
        run(10000)
        // The message names the fragment actually current and the texts shown, so a failure says
        // where the app ended up.
        await({ "the post, not ${FragmentNavigator.getCurrentFragment()} ${texts(activity)}" }) { FragmentNavigator.getCurrentFragment() is PostDetailFragment }
        awaitText("Next workshop topic?")
    }
}
