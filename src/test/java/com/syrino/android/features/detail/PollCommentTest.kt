/*
 * Posts a comment on poll 501 as another account, signs in, and opens the poll's detail. It then
 * compares the comment's text colour with the opaque colour found under it.
 */
package com.syrino.android.features.detail

import android.widget.TextView
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.await
import com.syrino.android.ui.callAs
import com.syrino.android.ui.shownViews
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A comment on a poll's page reads on what lies under it (its text is drawn for the poll's colour). */
@RunWith(RobolectricTestRunner::class)
class PollCommentTest : AppTest() {
    @Test
    fun pollCommentStandsOutFromItsBackground() {
        // The comment is posted through the server before the app signs in, so the detail's first
        // fetch already includes it.
        callAs("ben@example.org", "builder456", "POST", "posts/501/comments", """{"text":"Count me in"}""")
        signIn()
        await { Feed.getPostCard(501) != null }
        Feed.getPostCard(501)!!.actions.onCommentSelected(0)
        // Waits until the comment's TextView is on screen; the next line would throw if it were
        // absent.
        await { shownViews().any { it is TextView && it.text.toString() == "Count me in" } }
        val text = shownViews().first { it is TextView && it.text.toString() == "Count me in" } as TextView
        // Only inequality is checked: the two colours must differ, with no contrast ratio
        // measured.
        assertNotEquals(opaqueColourUnder(text), text.currentTextColor)
    }
}
