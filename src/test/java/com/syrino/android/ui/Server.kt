package com.syrino.android.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.managers.Config
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Calls the server replacement as [email] does from their own app (signed in there). */
fun callAs(email: String, password: String, method: String, path: String, body: String?): JsonObject {
    fun call(method: String, path: String, body: String?, token: String?): JsonObject {
        val c = URL(System.getProperty(Config.SERVER_URL_PROPERTY) + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }
    val token = call("POST", "networks/1/user_access_token", """{"email":"$email","password":"$password"}""", null)["token"].asString
    return call(method, path, body, token)
}

/** Lets the app run until [done] holds, for at most [seconds]. */
fun await(seconds: Int = 20, what: () -> String = { "the app to get there" }, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        assertTrue("waited in vain for ${what()}", System.currentTimeMillis() < end)
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** The shown views of all the app's windows (the activity's and the dialogs' over it). */
fun shownViews(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
    return roots.filterIsInstance<View>().flatMap { AppTest.findAll(it) { v -> v.isShown } }
}

/** The shown view of [type] in a window of the app, the lists scrolled down till one shows. */
fun card(type: Class<*>): View {
    await(what = { "a ${type.simpleName}; shown: ${shownViews().filterIsInstance<TextView>().map { it.text }}" }) {
        val found = shownViews().any { type.isInstance(it) }
        if (!found) shownViews().filter { it is RecyclerView && it.canScrollVertically(1) }.forEach { it.scrollBy(0, 300) }
        found
    }
    return shownViews().first { type.isInstance(it) }
}

/** The texts that [card] shows. */
fun cardTexts(card: View) = AppTest.findAll(card) { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/** A link that ben resolves, as his composer does when he types [url]. */
fun link(url: String) = callAs("ben@example.org", "builder456", "POST", "embedded_links", """{"url":"$url"}""")["id"].asLong
