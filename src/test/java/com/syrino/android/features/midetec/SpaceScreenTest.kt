/*
 * Loads space 10, shows its FlexSpaceFragment and waits for a TabLayout in its view. The space's
 * six features must come in a fixed order and the tab layout must hold six tabs; switching to
 * "events" selects the second tab. Ada then leaves space 11 through that space's leave call, with
 * this screen passed in, and after three seconds of running, the same screen instance must still
 * be current.
 */
package com.syrino.android.features.midetec

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.live.await
import com.syrino.android.features.live.flexSpace
import com.syrino.android.features.live.handler
import com.syrino.android.features.live.tapText
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F1: a space opens on its feature tabs, in the space's order, and switches between them. */
@RunWith(RobolectricTestRunner::class)
class SpaceScreenTest : AppTest() {
    @Test
    fun spaceScreenShowsItsFeatureTabs() {
        signIn("ada@example.org", "lovelace123")
        flexSpace(10)
        val screen = FlexSpaceFragment.createForSpace(10)
        FragmentNavigator.showFragment(screen)
        // The view is null until the fragment has created it, hence the check before findAll
        // searches its tree.
        await { screen.view != null && findAll(screen.requireView()) { it is TabLayout }.isNotEmpty() }

        // Compared as an ordered list of feature keys, so any change in order fails.
        assertEquals(listOf("feed", "events", "member_list", "discovery", "hashtab", "chat"), screen.primarySpaceContext.features.map { it.toOwnableSpaceFeature() })
        val tabs = findAll(screen.requireView()) { it is TabLayout }.first() as TabLayout
        await { tabs.tabCount == 6 }
        screen.switchToFeature("events")
        // Index 1 is "events", second in the list asserted above.
        await { tabs.selectedTabPosition == 1 }

        // Ada leaves another space: the Woodworking screen stays
        var left = false
        // Space 11 is left, not the one on screen; screen is passed as the call's first argument,
        // and a failure calls fail with the error's message.
        flexSpace(11).leave(screen, { left = true }) { fail(it.message) }
        await { left }
        // the server's user_left_space for Electronics reaches the Woodworking screen
        run(3000)
        // assertSame checks identity: a rebuilt screen of the same class would still fail.
        assertSame(screen, FragmentNavigator.getCurrentFragment())
    }
}
