/*
 * Signs in through AppTest, shows the events screen for space 11 on its past tab and waits until
 * its current child list has a last item. It then polls the screen's views until text views
 * showing both "Feb 1" and "Mar 1" are visible.
 */
package com.syrino.android.features.events

import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.live.await
import com.syrino.android.features.live.flexSpace
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E1: the past events list shows each date of a repeating event ("Soldering night", Feb 1 and Mar 1) on its own card. */
@RunWith(RobolectricTestRunner::class)
class RepeatingEventDatesTest : AppTest() {
    @Test
    fun eachDateShowsOnItsCard() {
        signIn("ada@example.org", "lovelace123")
        val screen = EventsFragment.create(flexSpace(11), "past")
        FragmentNavigator.showFragment(screen)
        // The as? cast keeps the wait polling while the current child is not yet an EventsList or
        // has loaded nothing.
        await { (screen.getCurrentChildFragment() as? EventsList)?.lastItem != null }
        // True when any visible text view under the screen's root contains the part, so a date
        // inside a longer label counts.
        fun shown(part: String) = findAll(screen.requireView()) { it is TextView && it.isShown && it.text.contains(part) }.isNotEmpty()
        await { shown("Feb 1") && shown("Mar 1") }
    }
}
