package com.syrino.android.testing

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bumptech.glide.request.target.ViewTarget
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.server.BackendServer
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import java.time.Duration

/**
 * The set-up that every test of a job shares: the app reaches the server replacement of stubs/ (started once,
 * on a free port), and the host binds no library service (Robolectric would hand Firebase Sessions an empty
 * binder). Subclasses are run with RobolectricTestRunner. [signIn] goes through the app's own screens.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(Config.SERVER_URL_PROPERTY, BackendServer.start())
            System.setProperty("syrino.realtimeHost", "127.0.0.1")
            System.setProperty("syrino.realtimePort", BackendServer.realtimePort().toString())
        }

        /** The views under [view] (itself first) that pass [test]. */
        fun findAll(view: View, test: (View) -> Boolean): List<View> =
            (if (test(view)) listOf(view) else emptyList()) +
                ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it), test) } } ?: emptyList())

        /** The nearest opaque colour that lies under [view]: its parents' plain or shape backgrounds. */
        fun opaqueColourUnder(view: View): Int = generateSequence(view.parent as? View) { it.parent as? View }.mapNotNull { v ->
            when (val b = v.background) { is ColorDrawable -> b.color; is GradientDrawable -> b.color?.defaultColor; else -> null }?.takeIf { it ushr 24 == 0xFF } }.first()
    }

    /** The server replacement's state, which it offers no route to read whole. */
    fun serverData(): JsonObject {
        val server = BackendServer::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null)
        return server.javaClass.getDeclaredField("db").apply { isAccessible = true }.get(server) as JsonObject
    }

    /** The server replacement's record of a member (where an e-mailed link is). */
    fun memberOf(email: String): JsonObject =
        serverData().getAsJsonArray("members").map { it.asJsonObject }.first { it["email"].asString == email }

    @Before
    fun noLibraryServices() {
        val shadow = Shadow.extract<Any>(ShadowInstrumentation.getInstrumentation())
        shadow.javaClass.getDeclaredMethod("declareComponentUnbindable", ComponentName::class.java)
            .apply { isAccessible = true }
            .invoke(shadow, ComponentName("com.syrino.android", "com.google.firebase.sessions.SessionLifecycleService"))
        // each test has its own Application, whose onCreate sets Glide's view tag id, which Glide takes once a process
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** Lets the app run for [ms] milliseconds: its main looper, its clock and its background threads. */
    fun run(ms: Long) {
        var left = ms
        while (left > 0) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            left -= 50
        }
    }

    /** The texts that [activity] shows, in order. */
    fun texts(activity: Activity): List<String> =
        findAll(activity.window.decorView) { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Taps the view that shows [text] (a tappable one first), as a user does, and lets the app answer. */
    fun tap(activity: Activity, text: String) {
        val shown = findAll(activity.window.decorView) { it.isShown && it is TextView && it !is EditText && it.text.toString() == text }
        var view: View? = shown.firstOrNull { it.isClickable } ?: shown.firstOrNull()
            ?: throw AssertionError("nothing to tap shows \"$text\"; the screen shows ${texts(activity)}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        run(1000)
    }

    /** Types [value] into the [n]-th field (from 1) that [activity] shows. */
    fun type(activity: Activity, n: Int, value: String) {
        val field = findAll(activity.window.decorView) { it.isShown && it is EditText }.getOrNull(n - 1) as EditText?
            ?: throw AssertionError("no field #$n; the screen shows ${texts(activity)}")
        field.requestFocus()
        field.setText(value)
        run(500)
    }

    /**
     * Signs in as a member of the seed data the way a user does: the start screen, "Find a community", the
     * network found by its name, "Sign in", e-mail and password. Returns the activity, on the network's main
     * screen once the app has fetched what it shows first.
     */
    fun signIn(email: String = "ada@example.org", password: String = "lovelace123", network: String = "Riverside Makers"): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(2000)
        tap(activity, activity.getString(R.string.community_search_wrapped))
        type(activity, 1, network)
        tap(activity, network)
        tap(activity, Html.fromHtml(activity.getString(R.string.already_have_an_account_template), 0).toString())
        type(activity, 1, email)
        type(activity, 2, password)
        tap(activity, activity.getString(R.string.sign_in))
        run(4000)
        return activity
    }
}
