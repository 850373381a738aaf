package com.syrino.android.features.onboarding

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.bumptech.glide.request.target.ViewTarget
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.testing.AppTest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's screen as the shell part's tests drive it: MainActivity started, looper and server run, views found by text. */
class Screen(val activity: MainActivity = start()) {

    companion object {
        fun start(): MainActivity {
            freshProcess()
            return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }

        /** Before the app starts again in this process: what a new process would not hold. */
        fun freshProcess() {
            // Glide's tag id is set once per process; the app sets it again in each test's Application
            ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
            // and the onboarding flow of an earlier test is dropped
            Onboarding.clear()
        }
    }

    /** Lets the app run for [ms] milliseconds of its clock: the main looper and the server's answers. */
    fun run(ms: Long = 1500): Screen {
        val looper = shadowOf(Looper.getMainLooper())
        for (i in 0 until ms / 50) { Thread.sleep(15); looper.idleFor(Duration.ofMillis(50)) }
        return this
    }

    fun views(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return roots.filterIsInstance<View>().filter { it.isShown }.reversed().flatMap { AppTest.findAll(it) { v -> v.isShown } }
    }

    fun texts(): List<String> = views().mapNotNull { (it as? TextView)?.text?.toString()?.takeIf { t -> t.isNotBlank() } }

    fun shows(res: Int) = activity.getString(res) in texts()

    /** Taps the (first, or [last]) view showing [res] (a string resource), as a finger would, and lets the app go on. */
    fun tap(res: Int, ms: Long = 1500, last: Boolean = false): Screen {
        val text = activity.getString(res)
        val shown = views().filter { (it as? TextView)?.text?.toString() == text }
        var v: View? = (if (last) shown.lastOrNull() else shown.firstOrNull()) ?: error("nothing shows \"$text\" in ${texts()}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        return run(ms)
    }

    /** Types [value] into the [n]-th text field shown (from 0). */
    fun type(n: Int, value: String): Screen {
        (views().filterIsInstance<EditText>()[n]).apply { requestFocus(); setText(value) }
        return run(300)
    }

    /** Opens the activity's drawer as its drawer button does, and lets it slide (the slide moves on drawn frames). */
    fun openDrawer(): Screen {
        activity.openDrawer(true)
        return settleDrawer()
    }

    fun settleDrawer(): Screen {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        repeat(40) { run(50); drawer.computeScroll() }
        return this
    }

    /** Clicks the Compose node tagged [tag], as a finger on it would. */
    fun clickTagged(tag: String): Screen {
        val nodes = views().filterIsInstance<ComposeView>().flatMap {
            ((it.getChildAt(0) as ViewRootForTest).semanticsOwner).getAllSemanticsNodes(true)
        }
        val node = nodes.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            ?: error("no \"$tag\" among ${nodes.map { it.config }}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        return run(2000)
    }
}
