/*
 * Signs in, opens the drawer and clicks the Compose node tagged "Network Header". It then checks
 * that the navigator's current fragment is the about screen and that some shown text holds the
 * network's description.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's network header opens the network's about popup: its name and description. */
@RunWith(RobolectricTestRunner::class)
class AboutNetworkTest : AppTest() {
    /**
     * Resets per-process state (Glide's tag flag and any earlier onboarding flow) before signIn()
     * starts the activity in this process.
     */
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun headerShowsAboutTheNetwork() {
        val screen = Screen(signIn())
        screen.openDrawer().clickTagged("Network Header").run(2000)
        assertTrue("${FragmentNavigator.getCurrentFragment()}", FragmentNavigator.getCurrentFragment() is AboutNetworkFragment)
        // Uses any with contains, so a text view whose text only includes the sentence also
        // passes.
        assertTrue("${screen.texts()}", screen.texts().any { "A community of makers by the river." in it })
    }
}
