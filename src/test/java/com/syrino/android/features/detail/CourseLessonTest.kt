/*
 * Makes the account a member of course space 12 straight on the server, then refreshes the app's
 * copy of that space. After that it opens lesson 503 by link. It waits for post detail to hold
 * items, then for the lesson's title, its body and the next lesson's title to show.
 */
package com.syrino.android.features.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.screens.PostDetailFragment
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J24: a member of a course opens a lesson's link: it shows in post detail as an article, its body shown. */
@RunWith(RobolectricTestRunner::class)
class CourseLessonTest : SignedInFeedTest() {
    @Test
    fun lessonOpensAsAnArticle() {
        signInAs("ada@example.org", "lovelace123")
        // The join goes to the server directly, so the app's cached space does not know of it
        // until it is refreshed below.
        server("spaces/12/membership", "ada@example.org", "lovelace123", "POST", "{}")
        var course: FlexSpace? = null
        // The failure consumer fails the test, and the success consumer stores the refreshed space
        // for the wait below.
        FlexSpace.refresh(MBApplication.getMainActivity(), 12, null, null, MNConsumer { course = it }, MNConsumer { fail(it.toString()) })
        // Waits for the refreshed copy to read as a member, so the link below opens the lesson as
        // a member sees it.
        await { course?.isMember == true }
        DeepLinkManager.handleLink("syrino://spaces/1/posts/503")
        // The cast is a safe cast, so a screen other than post detail keeps the wait polling until
        // the lesson's detail holds at least one item.
        await { (FragmentNavigator.getCurrentFragment() as? PostDetailFragment)?.postDetail?.let { it.detailItemsCount > 0 } == true }
        await { shows("Lesson 1: Safety") && shows("Eye and ear protection first.") && shows("Lesson 2: Sharpening") }
    }
}
