package com.syrino.android.features.onboarding

import android.content.Intent
import android.net.Uri
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.await
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** The sign-in link of the e-mail (as the server writes it to its log), opened in the app, signs the member in. */
@RunWith(RobolectricTestRunner::class)
class MagicLinkTest : AppTest() {
    @Test
    fun theEmailedLinkSignsIn() {
        // The activity starts signed out, and the controller is kept so that the link later
        // reaches this same activity instance.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        run(2000)
        val send = URL(Config.getServerUrl() + "networks/1/magic_link").openConnection() as HttpURLConnection
        send.requestMethod = "POST"
        send.setRequestProperty("Content-Type", "application/json")
        send.doOutput = true
        send.outputStream.use { it.write("""{"email":"ben@example.org"}""".toByteArray()) }
        assertTrue(send.responseCode == 200)
        val token = memberOf("ben@example.org")["magic_link_token"].asString
        // Pause, newIntent and resume hand the link to the running activity's onNewIntent, not to
        // a new launch.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("syrino://spaces/1/spaces/1/feed?muat=$token"))).resume()
        await({ "signed in: ${Screen(controller.get()).texts()}" }) { AppSession.isLoggedIn() && User.current().email == "ben@example.org" }
    }

}
