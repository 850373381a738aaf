/*
 * Follows the new-live-space deep link for space 10 as a host who has camera and microphone
 * permissions, then presses the ready screen's go-live button through its model. The test passes
 * once two things hold: the server's on-air list has an active broadcast under space 10, and a
 * broadcast fragment with an active live space is shown. Every wait goes through awaitOr, which on
 * timeout adds the visible texts to the failure.
 */
package com.syrino.android.features.live

import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D1: the host opens the "go live" link of her space, taps "Go live now" and is on her live screen, on the air. */
@RunWith(RobolectricTestRunner::class)
class GoLiveLinkTest : SignedInFeedTest() {
    @Test
    fun goLiveLinkPutsTheHostOnTheAir() {
        signInAs("ada@example.org", "lovelace123")
        // she has let the app use the camera and the microphone
        org.robolectric.Shadows.shadowOf(activity.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10/live_spaces/new")
        // Fragments are searched through child fragment managers too, and view != null waits until
        // the ready screen's view exists.
        awaitOr { shownFragments(activity.supportFragmentManager).any { it is ReadyToGoFragment && it.view != null } }
        val ready = shownFragments(activity.supportFragmentManager).first { it is ReadyToGoFragment } as ReadyToGoFragment
        // Invokes the button model's click handler directly rather than clicking a view.
        ready.goLiveButton.model.let { it.onClickHandler!!.accept(it) }
        // Asks the server's on-air list, not the screen, so this step checks the broadcast
        // actually started.
        awaitOr { onAir().any { it.parentTag.id == 10L && it.isActive } }
        awaitOr { shownFragments(activity.supportFragmentManager).any { it is LiveBroadcastFragment && it.liveBroadcast.liveSpace.isActive } }
    }

    /**
     * Catches the AssertionError from await's timeout and rethrows it with the texts shown in open
     * dialogs and the activity window, keeping the original as the cause.
     */
    private fun awaitOr(test: () -> Boolean) = try { await(test = test) } catch (e: AssertionError) {
        throw AssertionError("shown: " + org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
            .plus(activity.window.decorView).flatMap { r -> findAll(r) { it.isShown && it is android.widget.TextView }.map { (it as android.widget.TextView).text } }, e)
    }
}
