/*
 * Signs in, fetches the network's flex space collections and waits for the success action, then
 * shows the page for collection 20 directly through FragmentNavigator. The page's pager must reach
 * two items: spaces 10 and 11, in that order.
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F2: a collection page lists the collection's spaces. */
@RunWith(RobolectricTestRunner::class)
class CollectionPageTest : AppTest() {
    @Test
    fun collectionPageListsItsSpaces() {
        signIn("ada@example.org", "lovelace123")
        var loaded = false
        // The error consumer does nothing, so a failed fetch leaves loaded false, and only the
        // await's outcome shows it.
        Network.current().fetchFlexSpaceCollections(handler(), MNAction { loaded = true }, MNConsumer { })
        await { loaded }
        val screen = FlexSpaceCollectionFragment.createForCollection(20)
        FragmentNavigator.showFragment(screen)
        // Waiting on the size first means the ids are read only once both items are there; the
        // order 10 then 11 is asserted, not just the set.
        await { screen.pager.items.size == 2 }
        assertEquals(listOf(10L, 11L), screen.pager.items.map { it.flexSpace.id })
    }
}
