package com.syrino.android.features.onboarding

import android.graphics.Color
import android.text.Html
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.data.models.User
import java.net.HttpURLConnection
import java.net.URL
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * "Forgot password?" on the sign-in screen: the e-mail typed there gets a sign-in link, the app says where it went,
 * and "Verify" signs in once the link was opened (before that, it says the link did not work).
 */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest : AppTest() {
    @Test
    fun sendsASignInLink() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(2000)
        tap(activity, activity.getString(R.string.community_search_wrapped))
        type(activity, 1, "Riverside Makers")
        tap(activity, "Riverside Makers")
        tap(activity, Html.fromHtml(activity.getString(R.string.already_have_an_account_template), 0).toString())
        type(activity, 1, "ben@example.org")
        tap(activity, activity.getString(R.string.forgot_password))
        assertTrue("the prompt takes over the e-mail", "ben@example.org" in texts(activity))
        // SEND takes a finger only while the field holds an address
        val send = findAll(activity.window.decorView) { it is TextView && it.text.toString() == activity.getString(R.string.send) }.single()
        type(activity, 1, "ben@")
        assertFalse("SEND refuses a touch for ben@", send.isEnabled)
        val dim = (send as TextView).currentTextColor
        type(activity, 1, "ben@example.org")
        assertTrue("SEND answers a touch", send.isEnabled)
        assertTrue("SEND reads dim while disabled, white once enabled", dim != send.currentTextColor && send.currentTextColor == Color.WHITE)
        tap(activity, activity.getString(R.string.send))
        run(3000)
        val sent = activity.getString(R.string.email_sent_description, "ben@example.org")
        assertTrue("${texts(activity)}", sent in texts(activity))

        val screen = Screen(activity)
        screen.tap(R.string.verify, 3000)
        assertTrue("the link is not opened yet: ${screen.texts()}", screen.shows(R.string.send_magic_link_error_message) && !AppSession.isLoggedIn())
        screen.tap(R.string.okay)
        // the member opens the e-mailed link (in a browser)
        val link = URL(Config.getServerUrl() + "magic_links/" + memberOf("ben@example.org")["magic_link_token"].asString)
        assertTrue((link.openConnection() as HttpURLConnection).responseCode == 200)
        screen.tap(R.string.verify, 6000)
        assertTrue("signed in: ${screen.texts()}", AppSession.isLoggedIn() && User.current().email == "ben@example.org")
    }

}
