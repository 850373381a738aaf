/*
 * Signs in as a non-member, opens collection 21 by deep link and taps Join on its Beginners Course
 * card; the join lands on a space's screen. Opening the same collection link again shows the page
 * anew, where the card now offers Open, which must land on space 12.
 */
package com.syrino.android.features.midetec

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F2: on a collection's page a non-member joins a space; its card turns to a member's, whose Open shows the space. */
@RunWith(RobolectricTestRunner::class)
class CollectionJoinTest : AppTest() {
    @Test
    fun joinTurnsTheCardToOpen() {
        signIn("chen@example.org", "circuit789")
        DeepLinkManager.handleLink("syrino://spaces/1/collections/21")
        await { FragmentNavigator.getCurrentFragment() is FlexSpaceCollectionFragment }
        awaitText("Beginners Course")
        tap("Join")
        // Join counts as done once any space screen is current; which space it is, is checked only
        // after Open.
        await { FragmentNavigator.getCurrentFragment() is FlexSpaceFragment }
        // Handling the link again shows the collection page after the join, rather than the one
        // where Join was tapped.
        DeepLinkManager.handleLink("syrino://spaces/1/collections/21")
        await { FragmentNavigator.getCurrentFragment() is FlexSpaceCollectionFragment }
        tap("Open")
        // spaceId is compared as a Long, hence 12L.
        await { (FragmentNavigator.getCurrentFragment() as? FlexSpaceFragment)?.spaceId == 12L }
    }
}
