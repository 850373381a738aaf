/*
 * Opens space 10's About page and takes the first text view that reads Ben and Okafor on two
 * lines. It walks up to the nearest parent with a background, taken as the card, compares the two
 * bottoms in window coordinates and allows at most 16dp plus the card's bottom padding between
 * them.
 */
package com.syrino.android.features.midetec

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's About members card ends under its members' avatars and names, with nothing after them. */
@RunWith(RobolectricTestRunner::class)
class AboutMembersCardTest : AppTest() {
    @Test
    fun membersCardEndsUnderTheNames() {
        signIn()
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/about")
        awaitText("Ben\nOkafor")
        val name = shownTextViews().first { it.text.toString() == "Ben\nOkafor" }
        // `as? View` ends the walk at a parent that isn't a View; first() throws if no parent has
        // a background.
        val card = generateSequence(name.parent as View) { it.parent as? View }.first { it.background != null }
        // getLocationInWindow fills [x, y]; index 1 is the top, and adding the height gives the
        // bottom in window pixels, so views in different parents compare.
        fun bottom(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height
        val gap = bottom(card) - bottom(name)
        // For example, with 16dp at 42 px and a bottom padding of 24 px, a gap of up to 66 px
        // passes.
        assertTrue("card ends ${gap}px under the names", gap <= card.resources.getDimensionPixelSize(R.dimen.pixel_16dp) + card.paddingBottom)
    }
}
