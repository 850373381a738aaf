package com.syrino.android.contexts

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.server.BackendServer
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation

/** The start job: the app, pointed at the server replacement, starts and shows the onboarding start screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(Config.SERVER_URL_PROPERTY, BackendServer.start())
        }
    }

    /** Before the Application is created: Robolectric would hand Firebase Sessions an empty binder. */
    @Before
    fun noLibraryServices() {
        val shadow = Shadow.extract<Any>(ShadowInstrumentation.getInstrumentation())
        shadow.javaClass.getDeclaredMethod("declareComponentUnbindable", ComponentName::class.java)
            .apply { isAccessible = true }
            .invoke(shadow, ComponentName("com.syrino.android", "com.google.firebase.sessions.SessionLifecycleService"))
    }

    @Test
    fun startShowsOnboarding() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val wanted = activity.getString(R.string.community_search_wrapped)
        assertNotNull("the start screen offers \"$wanted\"", find(activity.window.decorView) { it is TextView && it.text.toString() == wanted })
    }

    private fun find(view: View, test: (View) -> Boolean): View? =
        if (test(view)) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }
}
