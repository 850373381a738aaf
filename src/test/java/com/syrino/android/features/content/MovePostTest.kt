package com.syrino.android.features.content

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J12: a host moves her post under another tag of its space from the card's menu, keeping its interactions. */
@RunWith(RobolectricTestRunner::class)
class MovePostTest : SignedInFeedTest() {
    @Test
    fun moveUnderAnotherTag() {
        signInAs("ada@example.org", "lovelace123")
        space(10)
        val screen = FlexSpaceFragment.createForSpace(10)
        FragmentNavigator.showFragment(screen)
        await { screen.view != null && shows("Welcome to Woodworking") }
        fun tapFirst(id: Int) { var v: View = findAll(screen.requireView()) { it.id == id && it.isShown }.first(); while (!v.isClickable) v = v.parent as View; v.performClick(); run(1000) }
        tapFirst(R.id.floating_action_button)
        await { FragmentNavigator.getCurrentFragment() is PostFragment }
        run(1000)
        typeShown("Dovetail jig")
        tapShown(activity.getString(R.string.post))
        await { shows(activity.getString(R.string.dont_notify)) }
        tapShown(activity.getString(R.string.dont_notify))
        await { findAll(activity.window.decorView) { it.isShown && it is android.widget.TextView && it.text.contains("Dovetail jig") }.isNotEmpty() } // the card (its text is the HTML the composer sends)
        val id = postsOnServer(10, "Dovetail jig", "ada@example.org", "lovelace123").single()
        tapFirst(R.id.more_button) // the newest card's menu
        tapShown(activity.getString(R.string.move))
        await { FragmentNavigator.getCurrentFragment() is MovePostFragment && shows("finishes") }
        tapShown("finishes")
        await { shows("Keep the comments and cheers when moving this post from Woodworking?") }
        tapShown(activity.getString(R.string.keep_interactions))
        await { server("posts/$id", "ada@example.org", "lovelace123")["tag_id"]?.asLong == 2L }
        await { FragmentNavigator.getCurrentFragment() !is MovePostFragment } // the popup closes, back on the feed
        // the card left the feed; the server told of the moved post, and the feed's New activity loads the feed again
        await { shows(activity.getString(R.string.new_activity)) }
        tapShown(activity.getString(R.string.new_activity))
        await { shows("finishes") } // the card, under its new tag
        val tag = findAll(screen.requireView()) { it is TextView && it.isShown && it.text.toString() == "finishes" }.first() as TextView
        // drawn in another colour than what lies under it (its badge, or the card under a see-through badge)
        assertNotEquals(opaqueColourUnder(tag), tag.currentTextColor)
    }
}
