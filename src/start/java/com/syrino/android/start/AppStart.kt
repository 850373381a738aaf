package com.syrino.android.start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.syrino.android.app.managers.Config
import com.syrino.server.BackendServer
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File
import java.time.Duration

/**
 * The start: the host's part only. Runs the app under Robolectric as a phone would: the Application of the
 * manifest is created (its onCreate runs), the manifest's launcher Activity is launched, and the app goes on
 * by itself. Then the steps of -Dsteps (separated by ';') run one by one; after each, what the screen shows
 * is printed and a PNG of it is written to target/start/. Run on its own, not in the test run:
 *
 *   mvn -B test -Pstart -Dsteps='wait 5000;tap Sign in;type Email=ada@example.org;back'
 *
 * Steps: `wait MS`, `tap TEXT` (a view whose text or description is TEXT), `type KEY=VALUE` (a field whose
 * hint or id name is KEY, or `#N` for the N-th field shown), `back`, `link URL` (a deep link, as another app would open it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStart {
    private val out = File(System.getProperty("start.dir", "target/start")).apply { mkdirs() }
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shot = 0

    companion object {
        /** Before the Application is created: the app reaches its server from the start. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(Config.SERVER_URL_PROPERTY, BackendServer.start())
            System.setProperty("syrino.realtimeHost", "127.0.0.1")
            System.setProperty("syrino.realtimePort", BackendServer.realtimePort().toString())
        }
    }

    /**
     * Before the Application is created (it is created lazily, on first use): this host binds no library
     * service; Robolectric would hand Firebase Sessions, which Crashlytics starts, an empty binder.
     */
    @Before
    fun noLibraryServices() {
        val shadow = Shadow.extract<Any>(ShadowInstrumentation.getInstrumentation())
        shadow.javaClass.getDeclaredMethod("declareComponentUnbindable", ComponentName::class.java)
            .apply { isAccessible = true }
            .invoke(shadow, ComponentName("com.syrino.android", "com.google.firebase.sessions.SessionLifecycleService"))
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // what the app throws on any thread is printed before the app's own handler takes it
        val appHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e -> e.printStackTrace(); appHandler?.uncaughtException(t, e) }
        // the app's own log lines reach Android's log (printed with -Drobolectric.logging=stdout)
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        launch(launch)
        run(2000)
        show("start")
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val verb = step.substringBefore(' ')
            val arg = step.substringAfter(' ', "")
            when (verb) {
                "wait" -> run(arg.toLong())
                "tap" -> // a view that is itself tappable comes first (a screen's title may repeat its button's text)
                    ((find { textOf(it) == arg && it.isClickable } ?: find { textOf(it) == arg })
                        ?: error("nothing to tap shows \"$arg\"")).let { clickable(it).performClick() }
                "type" -> {
                    val key = arg.substringBefore('=')
                    var n = if (key.startsWith("#")) key.drop(1).toIntOrNull() ?: 0 else 0
                    val field = find { it is EditText && (it.hint?.toString() == key || idName(it) == key || n > 0 && --n == 0) } as EditText?
                        ?: error("no field with hint or id \"$key\" (or #N: the N-th field)")
                    field.requestFocus()
                    field.setText(arg.substringAfter('='))
                }
                "back" -> top().onBackPressed()
                "link" -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.packageName)
                    val current = stack.last()
                    val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
                    if (target == current.get().javaClass.name) {
                        current.pause(); current.newIntent(intent); current.resume()
                    } else launch(intent)
                }
                else -> error("unknown step: $step")
            }
            run(1000)
            show(step)
        }
    }

    private fun top(): Activity = stack.last().get()

    /** Launches the activity that [intent] resolves to, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: error("no activity for $intent")
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup())
    }

    /** Lets the app run for [ms] milliseconds: its looper, its clock and its background threads. */
    private fun run(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        while (left > 0) {
            Thread.sleep(50)
            looper.idleFor(Duration.ofMillis(50))
            left -= 50
            val app = shadowOf(RuntimeEnvironment.getApplication())
            app.nextStartedActivity?.let { if (it.component?.packageName == RuntimeEnvironment.getApplication().packageName) launch(it) }
            while (stack.size > 1 && stack.last().get().isFinishing) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.last().restart().resume()
            }
        }
    }

    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        return views.filterIsInstance<View>().filter { it.isShown }.ifEmpty { listOf(top().window.decorView) }
    }

    private fun find(test: (View) -> Boolean): View? =
        roots().reversed().firstNotNullOfOrNull { root -> walk(root).firstOrNull { it.isShown && test(it) } }

    private fun walk(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList()

    private fun clickable(v: View): View {
        var c: View? = v
        while (c != null && !c.isClickable) c = c.parent as? View
        return c ?: v
    }

    private fun textOf(v: View): String? = when (v) {
        is TextView -> v.text?.toString()?.takeIf { it.isNotBlank() } ?: v.contentDescription?.toString()
        else -> v.contentDescription?.toString()
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /** Prints the texts, buttons and fields in order and writes a PNG of the screen. */
    private fun show(step: String) {
        println("=== after: $step  (${top().javaClass.simpleName})")
        for (root in roots()) for (v in walk(root)) {
            if (!v.isShown) continue
            val line = when {
                v is EditText -> "field [${idName(v) ?: ""}] \"${v.text}\" hint \"${v.hint ?: ""}\""
                v is CompoundButton -> "${if (v.isChecked) "[x]" else "[ ]"} ${v.text}"
                v is Button -> "button \"${v.text}\""
                v is TextView -> v.text?.toString()?.takeIf { it.isNotBlank() }?.let { if (v.isClickable) "button \"$it\"" else it }
                v is ImageView && v.isClickable -> "button \"${v.contentDescription ?: idName(v) ?: "image"}\""
                else -> null
            }
            if (line != null) println("  $line")
        }
        val decor = top().window.decorView
        val w = decor.width.coerceAtLeast(1)
        val h = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in roots()) root.draw(canvas)
        val file = File(out, "step-%02d.png".format(shot++))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screen: $file)")
    }
}
