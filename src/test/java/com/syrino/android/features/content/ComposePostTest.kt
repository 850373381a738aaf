package com.syrino.android.features.content

import android.view.MotionEvent
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.testing.boundsOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J8: a member writes a quick post in a space and posts it; it reaches the server and the home feed. */
@RunWith(RobolectricTestRunner::class)
class ComposePostTest : SignedInFeedTest() {
    @Test
    fun quickPostReachesTheFeed() {
        signInAs("ben@example.org", "builder456")
        val composer = composeQuickPost(10, "")
        // With nothing written Post is dim, and a finger's touch on it sends nothing.
        assertTrue(postButton().alpha < 1f)
        touch(postButton())
        assertTrue(FragmentNavigator.getCurrentFragment() === composer && !composer.saved)
        typeShown("Sanded the oak table today")
        val post = postButton()
        assertTrue("${post.alpha} ${composer.currentDraft.isDirtyFlow().value}", post.alpha == 1f)
        touch(post)
        await { postsOnServer(10, "Sanded the oak table today", "ben@example.org", "builder456").size == 1 }
        await { FragmentNavigator.getCurrentFragment() is GlobalFeedFragment }
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        await { feed.feedModel.any { (it as? PostCard)?.post?.simpleText == "Sanded the oak table today" } }
    }

    /** The title bar's Post (the clickable view that shows it). */
    private fun postButton(): View {
        var post: View = shownTextViews().first { it.text.toString().equals(activity.getString(R.string.post), ignoreCase = true) }
        while (!post.isClickable) post = post.parent as View
        return post
    }

    /** A finger's touch on [view]: down and up at its centre. */
    private fun touch(view: View) {
        val at = boundsOf(view)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0))
        run(1000)
    }
}
