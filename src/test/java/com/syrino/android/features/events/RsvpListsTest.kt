package com.syrino.android.features.events

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.live.await
import com.syrino.android.testing.AppTest
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E2: the RSVP lists show who answered what. */
@RunWith(RobolectricTestRunner::class)
class RsvpListsTest : AppTest() {
    @Test
    fun rsvpListsShowWhoAnswered() {
        signIn("ben@example.org", "builder456")
        val screen = RsvpMembersFragment.create(eventCard(504), "maybe")
        FragmentNavigator.showFragment(screen)
        // The "maybe" list shows Chen, who answered so.
        await { screen.view != null && findAll(screen.requireView()) { it is TextView && it.isShown && it.text.toString() == "Chen Li" }.isNotEmpty() }
    }
}
