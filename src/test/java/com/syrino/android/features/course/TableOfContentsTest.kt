package com.syrino.android.features.course

import android.graphics.Rect
import android.widget.TextView
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.shownFragments
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G3: a member joins the course from its screen; its table of contents then lists the course's lessons. */
@RunWith(RobolectricTestRunner::class)
class TableOfContentsTest : SignedInFeedTest() {
    @Test
    fun tableOfContentsListsTheLessons() {
        signInAs("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/12")
        await { shows("Join") }
        tapShown("Join")
        run(3000)
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/12/content")
        // The course's tab, made before the join, shows the contents the join fetched: its section.
        await { shownFragments(activity.supportFragmentManager).filterIsInstance<TableOfContentsFragment>().any { toc ->
            toc.view?.let { v -> findAll(v) { it.isShown && it is TextView && it.text.toString() == "Getting started" } }?.isNotEmpty() == true } }
        // scrolled to its foot, the pane still shows the section: it is no taller than its contents
        val toc = shownFragments(activity.supportFragmentManager).filterIsInstance<TableOfContentsFragment>().first { it.view?.isShown == true }
        val pane = toc.mScrollContainer
        pane.scrollTo(0, pane.getChildAt(0).height - pane.height)
        assertTrue(findAll(toc.view!!) { it is TextView && it.text.toString() == "Getting started" }.first().getGlobalVisibleRect(Rect()))
    }
}
