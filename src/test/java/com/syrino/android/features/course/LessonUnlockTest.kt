/*
 * Joins course space 12 through its Join button, opens lesson 503 by link, and taps Complete
 * lesson. It then waits for the success message and for item 507 to stop reading as locked.
 */
package com.syrino.android.features.course

import app.dialogs.FlexSpaceHelper
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.feed.SignedInFeedTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G1: a member completes a lesson by its button: the lesson locked until then opens. */
@RunWith(RobolectricTestRunner::class)
class LessonUnlockTest : SignedInFeedTest() {
    @Test
    fun completingALessonUnlocksTheNextOne() {
        signInAs("ben@example.org", "builder456")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/12")
        await { shows("Join") }
        tapShown("Join")
        // Gives the join request time to finish before the lesson link opens, so the lesson opens
        // for a member.
        run(3000)
        DeepLinkManager.handleLink("syrino://spaces/1/posts/503")
        await { shows("Complete lesson") }
        // This precondition makes the later check meaningful: 507 must start locked, so only the
        // tap can unlock it.
        assertTrue(FlexSpaceHelper.getSpace(12).courseFeature.isLocked(507))
        tapShown("Complete lesson")
        await { shows("Nice work! You completed this lesson.") && !FlexSpaceHelper.getSpace(12).courseFeature.isLocked(507) }
    }
}
