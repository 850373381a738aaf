package com.syrino.android.features.chat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the app run (its looper and its server calls) until [done] holds, for at most 10 seconds. */
fun await(what: () -> String = { "the app to get there" }, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("waited in vain for ${what()}")
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** The shown text views of the app's windows, the topmost window first. */
fun shownTextViews(): List<TextView> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        .get(global.getMethod("getInstance").invoke(null)) as List<*>
    fun walk(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
    return views.filterIsInstance<View>().reversed().flatMap { walk(it) }.filter { it.isShown && it is TextView }.map { it as TextView }
}

fun shownTexts(): List<String> = shownTextViews().map { it.text.toString() }

/** Taps the shown view that holds [text] (its clickable parent, as a finger would). */
fun tap(text: String) {
    awaitText(text)
    var v: View? = shownTextViews().first { it.text.toString() == text }
    while (v != null && !v.isClickable) v = v.parent as? View
    checkNotNull(v) { "nothing clickable holds \"$text\"" }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Waits until a shown view holds [text]. */
fun awaitText(text: String) = await({ "\"$text\" on screen (shown: ${shownTexts().take(60)})" }) { text in shownTexts() }

/** Calls the server replacement as another member, signed in on their own (as that member's app would). */
fun callAs(email: String, password: String, method: String, path: String, body: String): String =
    call(method, path, body, tokenOf(email, password))

/** The token another member's app gets when it signs in. */
fun tokenOf(email: String, password: String): String =
    com.google.gson.JsonParser.parseString(call("POST", "networks/1/user_access_token",
        """{"email":"$email","password":"$password"}""", null)).asJsonObject["token"].asString

private fun call(method: String, path: String, body: String, token: String?): String {
    val c = java.net.URL(System.getProperty(com.syrino.android.app.managers.Config.SERVER_URL_PROPERTY) + path)
        .openConnection() as java.net.HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Content-Type", "application/json")
    token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
    if (body.isNotEmpty()) {
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
}

/** Types [text] into the conversation's composer and taps its send button, as the member does. */
fun com.syrino.android.features.chat.fragments.BaseConversationDetailFragment.send(text: String) {
    val b = composer.binding
    b.inputEdit.setText(text)
    await({ "the send button" }) { b.commitTextButton.isShown || b.commitIconButton.isShown }
    (if (b.commitTextButton.isShown) b.commitTextButton else b.commitIconButton).performClick()
}

