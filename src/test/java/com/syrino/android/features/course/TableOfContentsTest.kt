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

/** G3: the course tab lists the course's lessons. */
@RunWith(RobolectricTestRunner::class)
class TableOfContentsTest : AppTest() {
    @Test
    fun tableOfContentsListsTheLessons() {
        signIn("ada@example.org", "lovelace123")
        val course = joinedCourse()
        val screen = TableOfContentsFragment.createForSpace(course)
        FragmentNavigator.showFragment(screen)
        await { screen.isLoadComplete }
        assertEquals(listOf("Getting started", "Lesson 1: Safety", "Lesson 2: Sharpening"),
            screen.getViewModel().courseContent.flatItemsList.map { it.title })
    }
}
