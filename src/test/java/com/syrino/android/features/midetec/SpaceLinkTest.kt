package com.syrino.android.features.midetec

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F1: a space's link opens the space's own screen: its name, its tabs and, below them, the feed. */
@RunWith(RobolectricTestRunner::class)
class SpaceLinkTest : AppTest() {
    @Test
    fun aSpaceLinkOpensTheSpaceScreen() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/11")
        await { (FragmentNavigator.getCurrentFragment() as? FlexSpaceFragment)?.spaceId == 11L }
        awaitText("Members")
        awaitText("Electronics")
        val screen = FragmentNavigator.getCurrentFragment() as FlexSpaceFragment
        await { screen.binding.viewPagerComponent.root.height > 0 }
        assertTrue(screen.selectedFeature.toOwnableSpaceFeature() == "feed")
        // the network's own id in a space link goes back to the network's feed
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/1")
        await { FragmentNavigator.getCurrentFragment() is GlobalFeedFragment }
    }
}
