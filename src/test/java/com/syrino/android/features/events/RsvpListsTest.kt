package com.syrino.android.features.events

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.live.await
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E2: the RSVP lists show who answered what; the tab badge's popup lists the answers and switches between them. */
@RunWith(RobolectricTestRunner::class)
class RsvpListsTest : AppTest() {
    @Test
    fun rsvpListsShowWhoAnswered() {
        signIn("ben@example.org", "builder456")
        val screen = RsvpMembersFragment.create(eventCard(504))
        FragmentNavigator.showFragment(screen)
        await { screen.view != null && screen.childViewsReady }
        screen.requireView().findViewById<View>(R.id.basic_filter_badge)!!.performClick()
        run(500)
        // The popup is a window of its own: its list holds the tabs.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        val list = roots.filterIsInstance<View>().flatMap { findAll(it) { v -> v is ListView && v.isShown } }.last() as ListView
        assertEquals(listOf("Yes", "Maybe", "No", "No response"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        // The "maybe" list shows Chen, who answered so.
        await { findAll(screen.requireView()) { it is TextView && it.isShown && it.text.toString() == "Chen Li" }.isNotEmpty() }
    }
}
