package com.syrino.android.features.midetec

import androidx.core.widget.NestedScrollView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.chat.tap
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.onScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F3: a non-member's Join on a free space's About page makes a member: the space opens, its About page shows the member state and "1 member", which opens the members list. */
@RunWith(RobolectricTestRunner::class)
class AboutJoinTest : AppTest() {
    @Test
    fun joinFromTheAboutPage() {
        signIn("chen@example.org", "circuit789")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/12/about")
        awaitText("Not a member")
        // the header shows the space's name, and the page scrolls down to its About card
        await { onScreen(shownTextViews().first { it.id == R.id.expanded_title && it.text.toString() == "Beginners Course" }) }
        val about = shownTextViews().first { it.text.toString() == "About this Space" }
        val scroller = generateSequence(about.parent) { it.parent }.first { it is NestedScrollView } as NestedScrollView
        scroller.scrollTo(0, scroller.getChildAt(0).height)
        await { onScreen(about) }
        tap("Join")
        await { (FragmentNavigator.getCurrentFragment() as? FlexSpaceFragment)?.spaceId == 12L && User.current().isFlexSpaceMember(12) }
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/12/about")
        awaitText("Member")
        tap("1 member")
        await { (FragmentNavigator.getCurrentFragment() as? FlexSpaceFragment)?.childFragmentManager?.fragments?.any { it is SpaceMembersFragment && it.isResumed } == true }
        awaitText("Chen Li")
    }
}
