package com.syrino.android.start

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.google.gson.JsonObject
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
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.time.Duration

/**
 * The start: the host's part only. Runs the app under Robolectric as a phone would (a common phone's screen):
 * the Application of the manifest is created (its onCreate runs), the manifest's launcher Activity is launched,
 * and the app goes on by itself. Then the steps of -Dsteps (separated by ';') run one by one; after each, what the
 * screen shows (views and Compose content that lie on it) is printed and a PNG of it is written to target/start/.
 * Run on its own, not in the test run:
 *
 *   mvn -B test -Pstart -Dsteps='wait 5000;tap Sign in;type Email=ada@example.org;back'
 *
 * The steps are listed in the README: what a user's finger does (tap, touch, scroll, type, back), what the phone
 * does (a link, a permission answer, a picker's file, a push message and its notification, a shake, closing and
 * opening the app), and `as`: another member's request to the server replacement from another phone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@RobolectricConfig(qualifiers = "w411dp-h891dp", shadows = [AppStart.PhoneImages::class])
class AppStart {
    private val out = File(System.getProperty("start.dir", "target/start")).apply { mkdirs() }
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shot = 0
    private val answeredPermissions = HashSet<Any>()
    private val forResult = ArrayList<ShadowActivity.IntentForResult>()
    private val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    /** The app's own services (the manifest's), each created once, as Android does when the app starts or binds it. */
    private val services = HashMap<String, android.app.Service>()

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
        // the phone has an accelerometer (the app's shake listener asks for it)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager).addSensor(accelerometer)
        // the system's file picker hands the app a content URI of the picked file
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        // a bound service of the app's own hands its binder to the app (Robolectric would hand it none)
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty())
            if (info.name.startsWith(app.packageName + "."))
                service(info.name).onBind(Intent().setClassName(app, info.name))
                    ?.let { shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, info.name), it); bound.add(info.name) }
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
                "tap" -> tap(arg)
                "touch" -> arg.split(',').map { it.trim().toFloat() }.let { (x, y) -> touch(x, y) }
                "scroll" -> scroll(if (arg == "up") -1 else 1)
                "type" -> {
                    val key = arg.substringBefore('=')
                    var n = if (key.startsWith("#")) key.drop(1).toIntOrNull() ?: 0 else 0
                    val field = find { it is EditText && (it.hint?.toString() == key || idName(it) == key || n > 0 && --n == 0) } as EditText?
                        ?: error("no field with hint or id \"$key\" (or #N: the N-th field)")
                    type(field, arg.substringAfter('='))
                }
                "back" -> back()
                "link" -> launch(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.packageName))
                "allow", "deny" -> answerPermission(verb == "allow")
                "pick" -> pick(File(arg))
                "push" -> push(arg)
                "notification" -> tapNotification()
                "relaunch" -> {
                    while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).apply { get().finish() }.pause().stop().destroy()
                    launch(launch)
                }
                "shake" -> repeat(4) {
                    // jolts far above the shake threshold, each a shake of its own (the app counts them in a row)
                    shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(40f, 30f, 9.8f))
                            .setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
                    run(600)
                }
                "as" -> asMember(arg)
                "mail" -> launch(Intent(Intent.ACTION_VIEW, Uri.parse(Regex("[a-z]+://\\S+").find(BackendServer.lastMail(arg)
                    ?: error("the server wrote no e-mail to $arg"))?.value ?: error("the e-mail to $arg holds no link"))))
                "submit" -> submit(arg)
                else -> error("unknown step: $step")
            }
            run(1000)
            show(step)
        }
    }

    private fun top(): Activity = stack.last().get()

    private var startIds = 0
    private val bound = HashSet<String>()

    @Suppress("UNCHECKED_CAST")
    private fun service(name: String) = services.getOrPut(name) {
        Robolectric.buildService(Class.forName(name) as Class<android.app.Service>).create().get()
    }

    /**
     * Launches the activity that [intent] resolves to, as Android would: an activity of this app that is running
     * already and whose launch mode (or the intent's flags) reuses it gets the intent through onNewIntent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        val name = intent.component?.className ?: info?.name ?: error("no activity for $intent")
        val running = stack.indexOfLast { it.get().javaClass.name == name }
        val mode = info?.launchMode ?: ActivityInfo.LAUNCH_MULTIPLE
        val reuse = running >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
            intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 ||
            running == stack.size - 1 && (mode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0))
        if (reuse) {
            while (stack.size > running + 1) stack.removeAt(stack.size - 1).apply { get().finish() }.pause().stop().destroy()
            stack.last().pause().newIntent(intent).resume()
            return
        }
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
            // a frame is drawn, as a phone's screen does (animations that go on while drawing, such as the drawer's)
            if (stack.isNotEmpty()) for (root in roots()) root.draw(frame)
            val app = RuntimeEnvironment.getApplication()
            // what the app starts for a result stays for `pick`; what it starts of its own is launched
            while (stack.isNotEmpty()) forResult.add(shadowOf(top()).nextStartedActivityForResult ?: break)
            shadowOf(app).nextStartedActivity?.let { if (it.resolvesHere()) launch(it) }
            // a service of the app's own that it starts gets the intent
            while (true) {
                val started = shadowOf(app).nextStartedService ?: break
                val name = started.component?.className?.takeIf { it.startsWith(app.packageName + ".") } ?: continue
                // Robolectric lists each bind among the started services too: a bound service's intent without extras
                if (name in bound && started.extras == null) continue
                service(name).onStartCommand(started, 0, ++startIds)
            }
            while (stack.size > 1 && stack.last().get().isFinishing) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.last().restart().resume()
            }
        }
    }

    private fun Intent.resolvesHere(): Boolean {
        val app = RuntimeEnvironment.getApplication()
        return (component?.packageName ?: app.packageManager.resolveActivity(this, 0)?.activityInfo?.packageName) == app.packageName
    }

    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        return views.filterIsInstance<View>().filter { it.isShown }.ifEmpty { listOf(top().window.decorView) }
    }

    /** Whether [v] is shown and some of it lies on the screen (pages of a pager beside the screen do not). */
    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    private fun find(test: (View) -> Boolean): View? =
        roots().reversed().firstNotNullOfOrNull { root -> walk(root).firstOrNull { onScreen(it) && test(it) } }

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
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /** The label that the print gives a view: its text or description, else its id name. */
    private fun labelOf(v: View): String? = textOf(v) ?: idName(v)

    /**
     * `tap TEXT`: a view on the screen that shows TEXT (a tappable one first: a screen's title may repeat its
     * button's text), or whose print label (id name) is TEXT, or a Compose node that shows TEXT (a touch at its centre).
     */
    private fun tap(text: String) {
        val view = find { textOf(it) == text && it.isClickable } ?: find { textOf(it) == text }
            ?: find { labelOf(it) == text && clickable(it).isClickable }
        if (view != null) { clickable(view).performClick(); return }
        for (root in roots().reversed()) for (compose in walk(root).filter { it is ViewRootForTest && onScreen(it) }) {
            val node = composeNodes(compose).firstOrNull { composeText(it.first) == text } ?: continue
            val r = node.first.boundsInWindow
            return touch(root, (r.left + r.right) / 2, (r.top + r.bottom) / 2)
        }
        error("nothing to tap shows \"$text\"")
    }

    /**
     * `type KEY=VALUE`: the field gets the focus (a tap on it puts the cursor at its end) and a keyboard enters VALUE
     * character by character at the cursor, through the field's input connection, so its watchers see each one.
     */
    private fun type(field: EditText, value: String) {
        if (!field.hasFocus()) { field.requestFocus(); field.setSelection(field.text.length) }
        val input = field.onCreateInputConnection(android.view.inputmethod.EditorInfo())
            ?: error("the field takes no typing")
        for (c in value) {
            input.commitText(c.toString(), 1)
            run(50)
        }
    }

    /** `touch X,Y`: a finger's tap at that point of the screen (the PNG's pixels), on the topmost window there. */
    private fun touch(x: Float, y: Float) {
        val root = roots().lastOrNull { frameOf(it).contains(x.toInt(), y.toInt()) } ?: error("no window at $x,$y")
        touch(root, x - frameOf(root).left, y - frameOf(root).top)
    }

    /** Where a window lies on the screen, as the window manager places it: by its gravity and offsets (a popup's own place). */
    private fun frameOf(root: View): Rect {
        val lp = root.layoutParams as? WindowManager.LayoutParams ?: return Rect(0, 0, root.width, root.height)
        val screen = top().window.decorView
        return Rect().also { Gravity.apply(lp.gravity, root.width, root.height, Rect(0, 0, screen.width, screen.height), lp.x, lp.y, it) }
    }

    private fun touch(root: View, x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(motion(down, down, MotionEvent.ACTION_DOWN, x, y))
        // the finger rests 60 ms of the clock: frames wait for it (an animation's frames, such as a GIF's or a spinner's,
        // would each push the clock on, past the long press)
        ShadowChoreographer.setPaused(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        ShadowChoreographer.setPaused(false)
        root.dispatchTouchEvent(motion(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y))
    }

    private fun motion(down: Long, at: Long, action: Int, x: Float, y: Float) =
        MotionEvent.obtain(down, at, action, x, y, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN }

    /**
     * `scroll` (`scroll up`): a finger's swipe on the topmost window's largest view that can scroll that way, by
     * about its height; the finger rests before it lifts, so no fling adds to it. `scroll up` where nothing scrolls
     * up swipes down on the largest list at its top, which pulls it (a pull-to-refresh); `scroll` where nothing scrolls
     * down swipes up on the largest list or scroll view, which moves nothing.
     */
    private fun scroll(direction: Int) {
        fun largest(test: (View) -> Boolean) = roots().reversed().firstNotNullOfOrNull { root ->
            walk(root).filter { onScreen(it) && test(it) }
                .maxByOrNull { v -> Rect().also { v.getGlobalVisibleRect(it) }.let { it.width() * it.height() } }?.let { root to it }
        }
        val (root, target) = largest { it.canScrollVertically(direction) }
            ?: largest { direction < 0 && (it is androidx.recyclerview.widget.RecyclerView || it is android.widget.AbsListView) }
            ?: largest { direction > 0 && (it is androidx.recyclerview.widget.RecyclerView || it is android.widget.AbsListView ||
                it is androidx.core.widget.NestedScrollView || it is android.widget.ScrollView) }
            ?: error("nothing on the screen scrolls ${if (direction > 0) "down" else "up"}")
        val r = Rect().also { target.getGlobalVisibleRect(it) }
        val x = r.exactCenterX()
        val (from, to) = (r.top + r.height() * 0.9f) to (r.top + r.height() * 0.1f)
        val (start, end) = if (direction > 0) from to to else to to from
        val looper = shadowOf(Looper.getMainLooper())
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(motion(down, down, MotionEvent.ACTION_DOWN, x, start))
        for (i in 1..20) {
            looper.idleFor(Duration.ofMillis(16))
            root.dispatchTouchEvent(motion(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, start + (end - start) * i / 20))
        }
        looper.idleFor(Duration.ofMillis(300))
        root.dispatchTouchEvent(motion(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, end))
        root.dispatchTouchEvent(motion(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end))
        // a pull that reached its refresh: a phone ends the spinner's move while drawing it, which hands the refresh
        // on; Robolectric's animation runner clears the animation without telling the view that it ended
        looper.idleFor(Duration.ofMillis(500))
        walk(root).filter { it is androidx.swiperefreshlayout.widget.SwipeRefreshLayout && it.isRefreshing }
            .flatMap { (it as ViewGroup).let { g -> (0 until g.childCount).map(g::getChildAt) } }.filterIsInstance<ImageView>()
            .forEach { View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(it) }
    }

    /** `back`: the phone's back key, pressed and released on the topmost window (a popup, a dialog or the activity). */
    private fun back() {
        val root = roots().last()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val at = SystemClock.uptimeMillis()
            root.dispatchKeyEvent(KeyEvent(at, at, action, KeyEvent.KEYCODE_BACK, 0))
        }
    }

    /** `allow` / `deny`: answers the permission request that the app made last, as the system dialog does. */
    private fun answerPermission(grant: Boolean) {
        val (activity, request) = stack.reversed().map { it.get() }
            .firstNotNullOfOrNull { a -> shadowOf(a).lastRequestedPermission?.takeIf { it !in answeredPermissions }?.let { a to it } }
            ?: error("the app asked for no permission")
        answeredPermissions.add(request)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (grant) app.grantPermissions(*request.requestedPermissions) else app.denyPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    /**
     * `pick PATH`: the activity outside the app that the app started last for a result (the system's picker,
     * camera or document chooser) answers with the file at PATH: a camera writes it where the app asked, a picker
     * hands back a content URI of it.
     */
    private fun pick(file: File) {
        require(file.isFile) { "no file at $file" }
        val request = forResult.lastOrNull { !it.intent.resolvesHere() } ?: error("the app opened no picker")
        forResult.remove(request)
        val app = RuntimeEnvironment.getApplication()
        val output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        val data = if (output != null) {
            app.contentResolver.openOutputStream(output)!!.use { o -> file.inputStream().use { it.copyTo(o) } }
            null
        } else Intent().setData(PickedFiles.uriOf(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shadowOf(top()).receiveResult(request.intent, Activity.RESULT_OK, data)
    }

    /** `push KEY=VALUE&KEY=VALUE`: Firebase delivers a message with that data to the app's messaging service. */
    private fun push(data: String) {
        val app = RuntimeEnvironment.getApplication()
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .firstOrNull()?.serviceInfo?.name ?: error("the manifest names no messaging service")
        @Suppress("UNCHECKED_CAST")
        val messaging = Robolectric.buildService(Class.forName(service) as Class<FirebaseMessagingService>).create().get()
        val values = data.split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }
        messaging.onMessageReceived(RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(values).build())
    }

    /** `notification`: the user taps the notification that the app posted last (its content intent is sent). */
    private fun tapNotification() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val last = shadowOf(manager).allNotifications.maxByOrNull { it.`when` } ?: error("the app posted no notification")
        last.contentIntent?.send() ?: error("the notification opens nothing")
        shadowOf(manager).activeNotifications.firstOrNull { it.notification === last }?.let { manager.cancel(it.tag, it.id) }
    }

    /**
     * `as EMAIL METHOD PATH [JSON]`: another member, on another phone, signs in to the server replacement with the
     * seed password and sends one request of the app's API; the answer is printed.
     */
    private fun asMember(arg: String) {
        val parts = arg.split(' ', limit = 4)
        require(parts.size >= 3) { "as EMAIL METHOD PATH [JSON]" }
        // the running server's members: the seed's and those who signed up in this run
        val server = BackendServer::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null)
        val db = server.javaClass.getDeclaredField("db").apply { isAccessible = true }.get(server) as JsonObject
        val member = db.getAsJsonArray("members").map { it.asJsonObject }
            .firstOrNull { it["email"].asString.equals(parts[0], true) } ?: error("no member ${parts[0]}")
        // the request goes out whatever the sign-in got (while down for maintenance it gets no session)
        val token = runCatching { JsonParser.parseString(call("POST", "networks/${member["network_id"].asLong}/user_access_token",
            """{"email":"${parts[0]}","password":"${member["password"].asString}"}""", null).second)
            .asJsonObject["token"].asString }.getOrNull()
        val answer = call(parts[1].uppercase(), parts[2].trimStart('/'), parts.getOrNull(3), token)
        println("  (${parts[0]}: ${parts[1].uppercase()} ${parts[2]} -> ${answer.first} ${answer.second.take(300)})")
    }

    /** What each web view shows: the page at the address it loaded, or the answer to its last form (the phone's browser engine). */
    private val pages = HashMap<WebView, Pair<String, String>>()

    /** The web view that is shown (this host lays out no web page: its size stays 0, so it counts as on the screen when shown). */
    private fun web() = roots().reversed().firstNotNullOfOrNull { root -> walk(root).firstOrNull { it is WebView && it.isShown } } as WebView?

    private fun page(v: WebView): String {
        // a page handed over as data (loadDataWithBaseURL) shows that data
        val url = shadowOf(v).lastLoadedUrl ?: return shadowOf(v).lastLoadDataWithBaseURL?.data ?: ""
        return pages[v]?.takeIf { it.first == url }?.second
            ?: (URL(url).openConnection() as HttpURLConnection).run {
                // an address that answers an error shows the error's page, or its status as a browser does
                (if (responseCode < 400) inputStream else errorStream)?.bufferedReader()?.readText()?.takeIf { it.isNotBlank() }
                    ?: "<p>$responseCode $responseMessage</p>"
            }.also { pages[v] = url to it }
    }

    /**
     * `submit NAME=VALUE&NAME=VALUE`: the web page's form is sent with those fields, as its button would; where the
     * answer sends the browser on, the web view's client is asked first (as for any link), else it loads the address.
     */
    private fun submit(fields: String) {
        val view = web() ?: error("no web page on the screen")
        val url = shadowOf(view).lastLoadedUrl
        val action = Regex("<form[^>]*action=\"([^\"]*)\"").find(page(view))?.groupValues?.get(1) ?: error("the page has no form")
        val c = URL(URL(url), action).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(fields.toByteArray()) }
        val location = c.getHeaderField("Location")
            ?: return run { pages[view] = url to (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText() }
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(location)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        if (!view.webViewClient.shouldOverrideUrlLoading(view, request)) view.loadUrl(location)
    }

    private fun call(method: String, path: String, body: String?, token: String?): Pair<Int, String> {
        val c = URL(System.getProperty(Config.SERVER_URL_PROPERTY) + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to (stream?.bufferedReader()?.readText() ?: "")
    }

    /** The Compose nodes of [view] that lie on the screen, each with its depth, in order. */
    private fun composeNodes(view: View): List<Pair<SemanticsNode, Int>> {
        val visible = Rect().also { view.getGlobalVisibleRect(it) }
        fun walk(node: SemanticsNode, depth: Int): List<Pair<SemanticsNode, Int>> {
            val r = node.boundsInWindow
            val shown = r.right > visible.left && r.left < visible.right && r.bottom > visible.top && r.top < visible.bottom
            return (if (shown) listOf(node to depth) else emptyList()) + node.children.flatMap { walk(it, depth + 1) }
        }
        return walk((view as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode, 0)
    }

    private fun composeText(node: SemanticsNode): String? =
        (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "))?.takeIf { it.isNotBlank() }

    /** Prints the texts, buttons and fields that lie on the screen, in order, and writes a PNG of the screen. */
    private fun show(step: String) {
        println("=== after: $step  (${top().javaClass.simpleName})")
        for (root in roots()) for (v in walk(root)) {
            if (!onScreen(v) && !(v is WebView && v.isShown)) continue
            if (v is ViewRootForTest) for ((node, _) in composeNodes(v)) {
                val text = composeText(node) ?: continue
                println(if (node.config.contains(SemanticsActions.OnClick)) "  button \"$text\"" else "  $text")
            }
            val line = when {
                v is WebView -> page(v).replace(Regex("<input[^>]*name=\"([^\"]*)\"[^>]*placeholder=\"([^\"]*)\"[^>]*>")) { "\nfield [${it.groupValues[1]}] \"\" hint \"${it.groupValues[2]}\"\n" }
                    .replace(Regex("<button[^>]*>([^<]*)</button>")) { "\nbutton \"${it.groupValues[1]}\"\n" }
                    .replace(Regex("<[^>]+>"), "\n").lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n  ")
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
        for (root in roots()) {
            val lp = root.layoutParams as? WindowManager.LayoutParams
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            canvas.save()
            frameOf(root).let { canvas.translate(it.left.toFloat(), it.top.toFloat()) }
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(out, "step-%02d.png".format(shot++))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screen: $file)")
    }

    /** The phone's MediaStore: a picked picture is decoded from its file (Robolectric's own gives a blank bitmap). */
    @Implements(MediaStore.Images.Media::class)
    class PhoneImages {
        companion object {
            @Implementation
            @JvmStatic
            fun getBitmap(cr: ContentResolver, url: Uri): Bitmap? = cr.openInputStream(url)?.use { BitmapFactory.decodeStream(it) }
        }
    }

    /** The phone's file picker as a content provider: content://AUTHORITY/PATH serves the file at PATH. */
    class PickedFiles : ContentProvider() {
        companion object {
            const val AUTHORITY = "com.syrino.start.picked"
            fun uriOf(file: File): Uri = Uri.parse("content://$AUTHORITY" + file.absoluteFile.toURI().rawPath)
        }

        private fun fileOf(uri: Uri) = File(uri.path!!)

        override fun onCreate() = true

        override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(fileOf(uri).name)
            ?: if (fileOf(uri).extension.lowercase() == "mp4") "video/mp4" else null

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val file = fileOf(uri)
            val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
            return MatrixCursor(columns).apply {
                addRow(columns.map {
                    when (it) {
                        OpenableColumns.DISPLAY_NAME -> file.name
                        OpenableColumns.SIZE -> file.length()
                        MediaStore.MediaColumns.DATA -> file.absolutePath
                        MediaStore.MediaColumns.MIME_TYPE -> getType(uri)
                        else -> null
                    }
                })
            }
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY)

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
