/*
 * Opens locked lesson 507 by deep link and expects the lock message. If the message never shows,
 * the failure lists every text on screen.
 */
package com.syrino.android.features.course

import com.syrino.android.R
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.feed.SignedInFeedTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G2: a lesson that unlocks after the previous one is completed opens as locked, and says why. */
@RunWith(RobolectricTestRunner::class)
class LockedLessonLinkTest : SignedInFeedTest() {
    @Test
    fun lockedLessonShowsTheLock() {
        signInAs("ada@example.org", "lovelace123")
        joinedCourse()
        DeepLinkManager.handleLink("syrino://spaces/1/posts/507")
        // Both placeholders of the template are filled with "lesson", so the expected text is the
        // message as it reads for a lesson that follows a lesson.
        awaitOr { shows(activity.getString(R.string.coursework_will_unlock_after_previous_completed_template, "lesson", "lesson")) }
    }

    /**
     * Rethrows await's AssertionError with the texts that were shown and keeps the original error
     * as the cause, so a timeout reports what the screen held instead.
     */
    private fun awaitOr(test: () -> Boolean) = try { await(test = test) } catch (e: AssertionError) {
        // Texts are gathered from the windows of still-showing dialogs and then from the
        // activity's window; dialogs without a window are dropped, and only shown TextViews count.
        throw AssertionError("shown: " + org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
            .plus(activity.window.decorView).flatMap { r -> findAll(r) { it.isShown && it is android.widget.TextView }.map { (it as android.widget.TextView).text } }, e)
    }
}
