package com.syrino.android.features.events

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.live.await
import com.syrino.android.testing.AppTest
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** E2: the RSVP lists show who answered what; the tab badge lists the answers and switches between them. */
@RunWith(RobolectricTestRunner::class)
class RsvpListsTest : AppTest() {
    @Test
    fun rsvpListsShowWhoAnswered() {
        signIn("ben@example.org", "builder456")
        val screen = RsvpMembersFragment.create(eventCard(504))
        FragmentNavigator.showFragment(screen)
        await { screen.view != null && screen.childViewsReady }
        screen.requireView().findViewById<android.view.View>(R.id.basic_filter_badge)!!.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val items = (0 until popup.menu.size()).map { popup.menu.getItem(it) }
        assertEquals(listOf("Yes", "Maybe", "No", "No response"), items.map { it.title.toString() })
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(items[1])
        // The "maybe" list shows Chen, who answered so.
        await { findAll(screen.requireView()) { it is TextView && it.isShown && it.text.toString() == "Chen Li" }.isNotEmpty() }
    }
}
