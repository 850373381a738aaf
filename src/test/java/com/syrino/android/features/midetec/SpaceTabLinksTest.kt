/*
 * Handles three deep links for space 10's hashtags, discovery and chat in turn and, after each,
 * waits for the matching fragment to be a resumed child of the current FlexSpaceFragment.
 */
package com.syrino.android.features.midetec

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F1: a link to a space's hashtags, discovery or chat opens the space's screen on that tab. */
@RunWith(RobolectricTestRunner::class)
class SpaceTabLinksTest : AppTest() {
    /**
     * Returns the first resumed child fragment of the current FlexSpaceFragment, or null when
     * another screen is current or no child is resumed, so a child that is present but not resumed
     * doesn't match.
     */
    private fun page(): Any? = (FragmentNavigator.getCurrentFragment() as? FlexSpaceFragment)
        ?.childFragmentManager?.fragments?.firstOrNull { it.isResumed }

    @Test
    fun tabLinksOpenTheirTabs() {
        signIn("ada@example.org", "lovelace123")
        // The second and third links are handled while the space screen from the link before is
        // current, so the test also covers a link changing the tab of a space screen already
        // shown.
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/hashtags")
        await { page() is HashtabFragment }
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/discovery")
        await { page() is DiscoveryFragment }
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/chat")
        await { page() is FlexSpaceConversationDetailFragment }
    }
}
