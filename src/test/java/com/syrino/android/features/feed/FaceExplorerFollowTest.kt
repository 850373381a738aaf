package com.syrino.android.features.feed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed's face explorer ("Meet the members"): Follow on a member's card follows them, and the card turns to Chat (private chat is on). */
@RunWith(RobolectricTestRunner::class)
class FaceExplorerFollowTest : SignedInFeedTest() {
    @Test
    fun followTurnsTheCard() {
        signInAs("ada@example.org", "lovelace123")
        val follow = activity.getString(R.string.follow)
        await {
            val found = shows(follow)
            if (!found) findAll(activity.window.decorView) { it is RecyclerView && it.isShown && it.canScrollVertically(1) }.forEach { it.scrollBy(0, 400) }
            found
        }
        tapShown(follow)
        await { shows(activity.getString(R.string.chat)) }
        assertTrue(findAll(activity.window.decorView) { it.isShown && it is TextView && it.text.toString() == follow }.isEmpty())
    }
}
