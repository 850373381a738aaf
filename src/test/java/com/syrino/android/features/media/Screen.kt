package com.syrino.android.features.media

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.contexts.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests of this part share: the app started, let run, and the views it shows. */
object Screen {
    /** Starts MainActivity and lets the app start up. */
    fun start(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { run(1500) }

    /** Lets the app run for [ms] ms: its main looper, its clock and its background threads. */
    fun run(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        while (left > 0) {
            Thread.sleep(25)
            looper.idleFor(Duration.ofMillis(25))
            left -= 25
        }
    }

    /** Runs until [test] holds (at most [ms] ms); whether it did. */
    fun until(ms: Long = 5000, test: () -> Boolean): Boolean {
        var left = ms
        while (left > 0 && !test()) { run(50); left -= 50 }
        return test()
    }

    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>)
            .filterIsInstance<View>().filter { it.isShown }
    }

    private fun walk(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList()

    /** The shown views of every window, topmost window first. */
    fun views(): List<View> = roots().reversed().flatMap { walk(it) }.filter { it.isShown }

    fun find(test: (View) -> Boolean): View? = views().firstOrNull(test)

    fun text(text: String): TextView? = find { it is TextView && it.text?.toString().equals(text, ignoreCase = true) } as TextView?

    /** Waits until [text] shows (at most [ms] ms); fails naming what shows instead. */
    fun expect(text: String, ms: Long = 5000) {
        if (!until(ms) { text(text) != null }) error("\"$text\" does not show; shown: " + shown())
    }

    fun shown(): List<String> = views().mapNotNull { (it as? TextView)?.text?.toString()?.takeIf { t -> t.isNotBlank() } }

    /** Taps the shown view with [text] (or its clickable parent). */
    fun tap(text: String) {
        var v: View? = text(text) ?: error("nothing shows \"$text\"; shown: " + shown())
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        run(300)
    }
}

