/*
 * Opens user 100's profile, finds the avatar stack beside the "Referred members" title and taps it
 * once it is drawn. It then checks the members list that opens: Chen Li with a join day, laid out
 * under the title. The list's root view is kept so that text lookups can be limited to views
 * inside it, since the same texts can be shown in more than one place.
 */
package com.syrino.android.features.members

import android.view.View
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.views.StackedAvatarView
import com.syrino.android.testing.boundsOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B2: a member's profile shows the members they referred; a tap on their avatars lists them, each with the day they joined. */
@RunWith(RobolectricTestRunner::class)
class ReferredMembersTest : AppTest() {

    @Test
    fun referredMembersShowWhenTheyJoined() {
        signIn("ada@example.org", "lovelace123")
        ProfileFragment.createForUser(100).show()
        awaitText("Referred members")
        val title = shownTextViews().first { it.text.toString() == "Referred members" }
        // single() fails if the title's parent holds no StackedAvatarView or more than one.
        val avatars = findAll(title.parent as View) { it is StackedAvatarView }.single()
        // A click before the view is shown and has a width would not test what is drawn; the first
        // lambda gives the wait's message.
        await({ "the referred members' avatars drawn" }) { avatars.isShown && avatars.width > 0 }
        avatars.performClick()
        await { FragmentNavigator.getCurrentFragment() is GeneralMembersListFragment }
        val list = FragmentNavigator.getCurrentFragment()!!.requireView()
        awaitText("Chen Li")
        awaitText("Joined Jan 10, 2026")
        // the list lies below its title bar
        fun bounds(text: String) = boundsOf(shownTextViews().first { it.text.toString() == text &&
            generateSequence(it as View) { v -> v.parent as? View }.any { v -> v === list } })
        // bounds() keeps only text views whose chain of parents reaches the list's root, so both
        // texts come from the list screen. The title's bottom must not pass Chen Li's top; for
        // example, a bottom of 180 and a top of 200 pass. The height check makes sure the row has
        // been laid out.
        await { bounds("Chen Li").height() > 0 && bounds("Referred members").bottom <= bounds("Chen Li").top }
    }
}
