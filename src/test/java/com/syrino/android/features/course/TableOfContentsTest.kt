package com.syrino.android.features.course

import android.widget.TextView
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.live.shownFragments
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
    }
}
