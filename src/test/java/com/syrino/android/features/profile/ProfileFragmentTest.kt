/*
 * Opens another member's profile (101), checks their name and bio, and toggles the follow off and
 * on. After each toggle it checks both the local User and the server. It then sends a private-chat
 * toggle event to a profile that never loads (999) and checks that the navigator keeps that same
 * fragment.
 */
package com.syrino.android.features.profile

import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.callAs
import com.syrino.android.features.chat.tap
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** B3: another member's profile shows who they are; Following/Follow toggles the follow on the server. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest : AppTest() {

    /**
     * This is true when the server's following list for member 100, read under another account,
     * contains member 101.
     */
    private fun adaFollowsBen() = callAs("ben@example.org", "builder456", "GET", "members/100/following", "").contains("\"id\":101")

    @Test
    fun showsAMemberAndTogglesTheFollow() {
        signIn("ada@example.org", "lovelace123")
        ProfileFragment.createForUser(101).show()
        awaitText("Ben Okafor")
        awaitText("Solders things.")
        // The member starts out following 101, so the first tap unfollows and the button changes
        // to "Follow".
        tap("Following")
        awaitText("Follow")
        assertFalse(User.current().hasFollowedMember(101))
        // Unfollowing must reach both the local model and the server.
        assertFalse(adaFollowsBen())
        tap("Follow")
        awaitText("Following")
        // The server is polled because the follow request completes asynchronously.
        await { adaFollowsBen() }
        assertTrue(User.current().hasFollowedMember(101))

        // A chat toggle that comes while a profile is still loading (here one that never loads) changes nothing there.
        val loading = ProfileFragment.createForUser(999).also { it.show() }
        // The test waits until the profile is resumed, so the event arrives while the page is
        // active but member 999 hasn't loaded.
        await { loading.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
        MBApplication.getEventBus().sendSync(ToggleMemberPrivateChatEvent(false, 999))
        // Idling the main looper runs any work the event posted before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // The identity check requires the very same fragment to be current, neither replaced nor
        // popped.
        assertTrue(FragmentNavigator.getCurrentFragment() === loading)
    }
}
