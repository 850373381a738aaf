/*
 * Signs in and shows the discovery screen for the current network. It waits until the adapter
 * holds four rows, then reads the texts on screen.
 */
package com.syrino.android.features.carousel

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.media.Screen
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The discovery tab: one carousel each of the network's members, posts, events and spaces. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryFragmentTest : AppTest() {
    @Test
    fun showsMembersPostsEventsAndSpaces() {
        signIn()
        val discovery = DiscoveryFragment.forSpace(Network.current())
        FragmentNavigator.showFragment(discovery)
        // The failure message carries the visibility, so a timeout tells whether the screen never
        // appeared or its rows never reached four.
        assertTrue("shown: ${discovery.isVisible}", Screen.until { discovery.isVisible && discovery.discoveryAdapter.itemCount == 4 })
        // Keeps the text of each view that findAll returns for the TextView predicate.
        val texts = findAll(discovery.requireView()) { it is android.widget.TextView }.map { (it as android.widget.TextView).text.toString() }
        // One member's name must be among the texts, showing the members carousel has loaded.
        assertTrue("$texts", texts.containsAll(listOf("Members", "Ben Okafor")))
    }
}
