/*
 * Checks that merely opening a course lesson marks it completed in the course's progress. The test
 * signs in, joins the course, and fetches post 506 through the presenter. It builds the lesson
 * card from that post and shows the lesson screen. Then it polls the course's progress, and
 * finally refreshes the user. Each wait goes through await, which fails the test if its condition
 * never turns true.
 */
package com.syrino.android.features.course

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.await
import com.syrino.android.features.live.refreshUser
import com.syrino.android.features.live.flexSpace
import com.syrino.android.features.live.handler
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G1: a member opens a course section; it counts as viewed in the course's progress, and the member still refreshes. */
@RunWith(RobolectricTestRunner::class)
class LessonTest : AppTest() {
    @Test
    fun openingALessonRecordsProgress() {
        signIn("ada@example.org", "lovelace123")
        val course = joinedCourse()
        var post: PostData? = null
        // Both consumers run later on handler(), so post stays null until the success callback
        // stores it; a failed fetch fails the test with the error's text.
        NetworkPresenter.getPost(handler(), 506, MNConsumer { post = it }, MNConsumer { fail(it.toString()) })
        await { post != null }
        // The cast throws ClassCastException if the fetched post builds any card other than a
        // CourseItemCard.
        val lesson = PostCard.create(post!!) as CourseItemCard
        CourseContentFragment.create(lesson, false).show()
        // Nothing here calls a completion method, so showing the screen alone has to record item
        // 506 in the course's progress.
        await { course.courseFeature.isCompleted(506) }
        // The member's record still reads as before: the next refresh of the signed-in user works.
        refreshUser()
    }
}
