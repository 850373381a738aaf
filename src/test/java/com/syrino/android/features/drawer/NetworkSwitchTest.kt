/*
 * Adds a second network from the drawer's switcher, signs in to it, and then switches back to the
 * first network. After each switch it checks the current network's name and whether a post of the
 * first network shows. Views are looked up by their shown text, or within the drawer's container.
 */
package com.syrino.android.features.drawer

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With a second network saved (added from the switcher, signed in to), the drawer's switcher switches back to the first. */
@RunWith(RobolectricTestRunner::class)
class NetworkSwitchTest : AppTest() {
    /**
     * Every test starts from Screen.freshProcess(), so no network saved by an earlier test carries
     * over.
     */
    @Before
    fun freshProcess() = Screen.freshProcess()

    private fun Screen.openSwitcher() = openDrawer().clickTagged("Switch Network Button")

    /**
     * Only shown views inside the drawer's container match; !! throws if that container is absent.
     */
    private fun drawerViews(screen: Screen, test: (View) -> Boolean) =
        findAll(screen.activity.findViewById(R.id.drawer_fragment_container)!!) { it.isShown && test(it) }

    @Test
    fun switcherSwitchesNetworks() {
        val screen = Screen(signIn())
        val activity = screen.activity
        // the switcher's add button: another network, found and signed in to
        screen.openSwitcher()
        // The add button is taken as the last shown clickable ImageView in the drawer.
        drawerViews(screen) { it is ImageView && it.hasOnClickListeners() }.last().performClick()
        screen.run(2000).tap(R.string.community_search_wrapped).type(0, "Hillside").run(3000)
        tap(activity, "Hillside Sketchers")
        screen.tap(R.string.okay) // the join screen's welcome, shown while one network is saved
        // Html.fromHtml strips the template's markup, so the text matches what the screen shows.
        tap(activity, Html.fromHtml(activity.getString(R.string.already_have_an_account_template), 0).toString())
        type(activity, 1, "ada@example.org")
        type(activity, 2, "lovelace123")
        tap(activity, activity.getString(R.string.sign_in))
        // The sign-in and the switch both take network calls, hence the long wait.
        screen.run(6000)
        assertEquals("Hillside Sketchers", Network.current().name)
        // The second network must not show the first network's lesson.
        assertFalse("the other network's posts: ${screen.texts()}", "Lesson 2: Sharpening" in screen.texts())

        screen.openSwitcher()
        var row: View? = drawerViews(screen) { it is TextView && it.text.toString() == "Riverside Makers" }.first()
        // Climbs from the name's TextView to its first clickable ancestor; the cast throws if the
        // climb reaches a parent that isn't a View.
        while (!row!!.isClickable) row = row.parent as View
        row.performClick()
        screen.run(6000)
        assertEquals("Riverside Makers", Network.current().name)
        // Back on the first network, its lesson shows again.
        assertTrue("${screen.texts()}", "Lesson 2: Sharpening" in screen.texts())
    }
}
