/*
 * Shows the locked-content screen for a joined course and presses its table-of-contents button.
 * The test then waits for the navigator to land on the table of contents. The button is found by
 * the fixed start of its localized label, not by an id. The click goes to the first clickable view
 * above that label, since the label itself need not take clicks.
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

/** G2: the locked-lesson screen explains the lock and leads to the table of contents. */
@RunWith(RobolectricTestRunner::class)
class LockedLessonTest : AppTest() {
    @Test
    fun lockedLessonLeadsToTheTableOfContents() {
        signIn("ada@example.org", "lovelace123")
        val course = joinedCourse()
        val locked = LockedContentFragment.newInstance(course)
        FragmentNavigator.showFragment(locked)
        // The view exists only once the fragment has been created, and requireView below throws
        // before then.
        await { locked.view != null }
        // The button reads "Go to" and the name the course gives its table of contents.
        val goTo = MBApplication.getContext().getString(R.string.go_to_table_of_contents_template, "").trim()
        // first() throws if no TextView starts with that prefix.
        val label = findAll(locked.requireView()) { it is android.widget.TextView && it.text.startsWith(goTo) }.first()
        // The walk starts at the label itself and climbs through parents that are Views; first()
        // throws if neither the label nor any ancestor is clickable.
        generateSequence(label) { it.parent as? android.view.View }.first { it.isClickable }.performClick()
        await { FragmentNavigator.getCurrentFragment() is TableOfContentsFragment }
    }
}
