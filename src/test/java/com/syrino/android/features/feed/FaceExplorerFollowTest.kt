package com.syrino.android.features.feed

import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed's face explorer ("Meet the members"): Follow on a member's card follows them, and the card turns to Chat (private chat is on); a tap on the followed badge then unfollows. */
@RunWith(RobolectricTestRunner::class)
class FaceExplorerFollowTest : SignedInFeedTest() {
    @Test
    fun followTurnsTheCardAndTheBadgeUnfollows() {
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
        findAll(activity.window.decorView) { it.id == R.id.followed_image_view && it.isShown }.single().performClick()
        await { shows(follow) }
        // the card's title, the member's name and bio and the Follow label read against what lies under them
        findAll(activity.window.decorView) { it.isShown && it.id in listOf(R.id.face_title_textview, R.id.name_textview, R.id.bio_textview, R.id.action_textview) }
            .forEach { val t = it as TextView; assertTrue(t.text.toString(), ColorUtils.calculateContrast(t.currentTextColor, opaqueColourUnder(t)) >= 4.5) }
        assertTrue(server("members/100/following", "ada@example.org", "lovelace123").getAsJsonArray("items").none { it.asJsonObject["id"].asLong in listOf(102L, 103L) })
    }
}
