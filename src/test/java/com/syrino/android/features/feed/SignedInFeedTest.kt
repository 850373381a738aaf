package com.syrino.android.features.feed

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The content jobs' tests: a member signs in (AppTest.signIn) and lands on the network's main feed. */
abstract class SignedInFeedTest : AppTest() {
    lateinit var activity: MainActivity

    /** What the server holds now, read as [email] would (or what [email] does there, for another member's doings). */
    fun server(path: String, email: String, password: String, method: String = "GET", body: String? = null): JsonObject {
        fun call(method: String, p: String, body: String?, token: String?): JsonObject {
            val c = URL(System.getProperty(Config.SERVER_URL_PROPERTY) + p).openConnection() as HttpURLConnection
            c.requestMethod = method
            c.setRequestProperty("Content-Type", "application/json")
            token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            return Gson().fromJson(c.inputStream.bufferedReader().readText(), JsonObject::class.java)
        }
        val token = call("POST", "networks/1/user_access_token", """{"email":"$email","password":"$password"}""", null)["token"].asString
        return call(method, path, body, token)
    }

    fun signInAs(email: String, password: String): MainActivity {
        if (System.getProperty("content.log") != null) { org.robolectric.shadows.ShadowLog.stream = System.out; timber.log.Timber.plant(timber.log.Timber.DebugTree()) }
        activity = signIn(email, password)
        await { (FragmentNavigator.getCurrentFragment() as? GlobalFeedFragment)?.let { it.isFeedModelInitialized() && it.feedModel.count > 0 } == true }
        return activity
    }

    private fun roots() = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView } + activity.window.decorView

    /** Whether the activity or a dialog over it shows [text]. */
    fun shows(text: String) = roots().any { root -> findAll(root) { it.isShown && it is android.widget.TextView && it.text.toString().equals(text, ignoreCase = true) }.isNotEmpty() }

    /** Types [value] into the first field shown on top: in the last dialog shown, else in the activity (popup screens are dialogs). */
    fun typeShown(value: String) {
        val field = roots().firstNotNullOfOrNull { root -> findAll(root) { it.isShown && it is android.widget.EditText }.firstOrNull() } as android.widget.EditText?
            ?: throw AssertionError("no field shown")
        field.requestFocus()
        field.setText(value)
        field.setSelection(field.text.length)
        run(500)
    }

    /** Taps the view showing [text] in the activity or in a dialog over it (the last one shown first), as a user does. */
    fun tapShown(text: String) {
        val roots = roots()
        var view = roots.asSequence().flatMap { root -> findAll(root) { it.isShown && it is android.widget.TextView && it !is android.widget.EditText && it.text.toString().equals(text, ignoreCase = true) } }.firstOrNull()
            ?: throw AssertionError("nothing shows \"$text\"; shown: " + roots.flatMap { root -> findAll(root) { it.isShown && it is android.widget.TextView }.map { (it as android.widget.TextView).text } })
        while (!view.isClickable) view = view.parent as? android.view.View ?: break
        view.performClick()
        run(1000)
    }

    /** Lets the app run until [test] holds (at most [seconds]). */
    fun await(seconds: Int = 20, test: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (test()) return
            assertTrue("timed out on ${FragmentNavigator.getCurrentFragment()}", System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
    }
}
