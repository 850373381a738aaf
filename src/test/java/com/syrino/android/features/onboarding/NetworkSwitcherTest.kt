/*
 * Signs in, opens the drawer and clicks the Compose switch button, then checks that the chooser
 * lists the current network. A click on that row must close the drawer.
 */
package com.syrino.android.features.onboarding

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's "Switch networks" (Compose) shows the saved networks; a tap on the current one closes the drawer. */
@RunWith(RobolectricTestRunner::class)
class NetworkSwitcherTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun switcherListsTheSavedNetworks() {
        val screen = Screen(signIn())
        screen.openDrawer().clickTagged("Switch Network Button")
        assertTrue("${screen.texts()}", screen.shows(R.string.choose_a_network) && "Riverside Makers" in screen.texts())
        // The search is limited to drawer_fragment_container, so the same text elsewhere is not
        // matched. From the text view the loop climbs to the first clickable parent, the row's
        // click target.
        var row: View? = AppTest.findAll(screen.activity.findViewById(R.id.drawer_fragment_container)!!) { it is TextView && it.text.toString() == "Riverside Makers" }.first()
        while (!row!!.isClickable) row = row.parent as View
        row.performClick()
        // settleDrawer runs 40 steps of 50 ms, each calling computeScroll, since the drawer's
        // close slide only advances through it.
        screen.settleDrawer()
        assertFalse("the current network's row closes the drawer", screen.activity.isDrawerOpen)
    }
}
