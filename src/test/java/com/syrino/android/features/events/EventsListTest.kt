/*
 * Shows the events screen for space 11 on its upcoming list and checks the first upcoming title.
 * It then switches the screen to its past list and checks the last past title. Each list's last
 * item counts as its sign that the list has loaded.
 */
package com.syrino.android.features.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.await
import com.syrino.android.features.live.flexSpace
import com.syrino.android.features.live.handler
import com.syrino.android.features.live.tapText
import com.syrino.android.features.live.typeText
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E1: a space's events list shows its events by list type: upcoming ones, past ones. */
@RunWith(RobolectricTestRunner::class)
class EventsListTest : AppTest() {
    @Test
    fun eventsListShowsTheSpacesEventsByListType() {
        signIn("ada@example.org", "lovelace123")
        // Builds the screen for space 11 with upcoming as the first child list shown.
        val screen = EventsFragment.create(flexSpace(11), "upcoming")
        FragmentNavigator.showFragment(screen)
        // During loading the child may be missing or of another type, so the safe cast keeps the
        // wait polling.
        await { (screen.getCurrentChildFragment() as? EventsList)?.lastItem != null }
        val upcoming = screen.getCurrentChildFragment() as EventsList
        assertEquals("Swap meet", upcoming.firstItem!!.event.title)

        // Switching replaces the current child with the past list.
        screen.switchToChild("past")
        // The listType check keeps the upcoming list, which already holds a last item, from ending
        // this wait early.
        await { (screen.getCurrentChildFragment() as? EventsList)?.let { it.listType == "past" && it.lastItem != null } == true }
        // Reads the past list's last item, not its first.
        assertEquals("Soldering night", (screen.getCurrentChildFragment() as EventsList).lastItem!!.event.title)
    }
}
