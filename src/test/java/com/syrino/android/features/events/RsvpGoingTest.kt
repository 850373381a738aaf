/*
 * Opens post 504 by deep link as ada and waits for its detail screen with the RSVP choices. It
 * taps Yes and waits for the going confirmation, then shows the event's RSVP members list on its
 * yes tab and waits for "Ada King". Every wait goes through awaitOr, so a timeout reports what
 * text was on screen.
 */
package com.syrino.android.features.events

import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.screens.PostDetailFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E2: a member answers "Yes" (going) on the event's screen, which then tells her she is going; the event's Going list names her. */
@RunWith(RobolectricTestRunner::class)
class RsvpGoingTest : SignedInFeedTest() {
    @Test
    fun goingNamesTheMember() {
        signInAs("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/posts/504")
        // The event's screen offers Yes, Maybe and Not going.
        awaitOr { FragmentNavigator.getCurrentFragment() is PostDetailFragment && shows("Yes") && shows(activity.getString(R.string.not_going)) }
        tapShown("Yes")
        awaitOr { shows(activity.getString(R.string.you_are_going_bang)) }
        val going = RsvpMembersFragment.create(eventCard(504), "yes")
        FragmentNavigator.showFragment(going)
        awaitOr { going.view != null && findAll(going.requireView()) { it is TextView && it.isShown && it.text.toString() == "Ada King" }.isNotEmpty() }
    }

    /**
     * Wraps the inherited await. On its AssertionError it throws a new one whose message lists the
     * text of every visible text view, first in the showing dialogs and then in the activity, and
     * keeps the timeout as the cause.
     */
    private fun awaitOr(test: () -> Boolean) = try { await(test = test) } catch (e: AssertionError) {
        throw AssertionError("shown: " + org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
            .plus(activity.window.decorView).flatMap { r -> findAll(r) { it.isShown && it is android.widget.TextView }.map { (it as android.widget.TextView).text } }, e)
    }
}
