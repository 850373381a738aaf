/*
 * Runs an SSO sign-in without a browser following the page. The app's web view loads the network's
 * sign-in page, and the test posts that page's form itself over HttpURLConnection. It then hands
 * the redirect's Location to the web view client as a main-frame redirect request, as if the page
 * had navigated there. The sign-in is expected to follow from that call, so the test ends by
 * waiting until the session is logged in as the member who typed the form.
 */
package com.syrino.android.features.onboarding

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.await
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** An SSO network's member signs in on its sign-in page, shown in the app's web view, which returns to the app with a token. */
@RunWith(RobolectricTestRunner::class)
class SsoSignInTest : AppTest() {
    @Test
    fun theSignInPageSignsTheMemberIn() {
        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Lakeside").run(3000)
        tap(screen.activity, "Lakeside Coders")
        screen.run(2000).tap(R.string.sign_in, 2000)
        // single() fails unless exactly one WebView is on screen, so the URL posted to below comes
        // from the sign-in page.
        val web = screen.views().filterIsInstance<WebView>().single()
        // Redirects are not followed, so a successful sign-in would answer with a redirect code
        // here; a wrong password must answer 200, the form again.
        assertEquals("wrong password: the page again", 200, post(shadowOf(web).lastLoadedUrl, "email=finn@example.org&password=nope").responseCode)
        val answer = post(shadowOf(web).lastLoadedUrl, "email=finn@example.org&password=lakeside55")
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(answer.getHeaderField("Location"))
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The posted answer never reached the web view, so its redirect target is handed over here
        // by hand.
        web.webViewClient.shouldOverrideUrlLoading(web, request)
        await({ "signed in: ${screen.texts()}" }) { AppSession.isLoggedIn() && User.current().email == "finn@example.org" }
    }

    /** The page's form, sent as its button would (the browser does not follow the answer's redirect itself). */
    private fun post(url: String, form: String) = (URL(url).openConnection() as HttpURLConnection).apply {
        // Without this the connection would follow the redirect, and the Location header read by
        // the test would be lost.
        instanceFollowRedirects = false
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(form.toByteArray()) }
    }
}
