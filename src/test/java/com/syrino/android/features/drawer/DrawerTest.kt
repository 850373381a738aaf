package com.syrino.android.features.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's entries (the members, the events) open their screens. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    /** Touches the drawer's (Compose) entry that shows [text] at its centre, as a finger does. */
    private fun Screen.clickEntry(text: String): Screen {
        // the phone draws frames while the drawer is open (its lazy list composes its rows as they are drawn)
        repeat(10) { activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); run(100) }
        val nodes = views().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
        val texts = nodes.mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } }
        val node = nodes.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?: throw AssertionError("the drawer has no \"$text\" entry: $texts")
        val (x, y) = node.boundsInWindow.center.let { it.x to it.y }
        val root = activity.window.decorView
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        run(60)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        return run(3000)
    }

    @Test
    fun entriesOpenTheirScreens() {
        val screen = Screen(signIn())
        screen.openDrawer().clickEntry("Members")
        assertTrue("${screen.texts()}", "Chen Li" in screen.texts())
        screen.openDrawer().clickEntry("Events")
        assertTrue("${screen.texts()}", "Swap meet" in screen.texts())
    }
}
