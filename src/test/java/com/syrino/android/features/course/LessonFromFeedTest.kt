package com.syrino.android.features.course

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.screens.PostDetailFragment
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G1: a member of the course taps its lesson in the feed: the lesson opens with its name and leads to the next one. */
@RunWith(RobolectricTestRunner::class)
class LessonFromFeedTest : SignedInFeedTest() {
    @Test
    fun lessonOpensFromTheFeedWithItsNextLesson() {
        signInAs("ada@example.org", "lovelace123")
        server("spaces/12/membership", "ada@example.org", "lovelace123", "POST", "{}")
        var course: FlexSpace? = null
        FlexSpace.refresh(MBApplication.getMainActivity(), 12, null, null, MNConsumer { course = it }, MNConsumer { fail(it.toString()) })
        await { course?.isMember == true }
        tapShown("Lesson 1: Safety")
        await { FragmentNavigator.getCurrentFragment() is PostDetailFragment && shows("Lesson 1: Safety") && shows("Lesson 2: Sharpening") }
    }
}
