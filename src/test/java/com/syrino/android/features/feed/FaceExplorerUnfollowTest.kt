package com.syrino.android.features.feed

import com.syrino.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The face explorer's member card: readable on its card; after Follow, a tap on the followed badge unfollows and the card turns back to Follow. */
@RunWith(RobolectricTestRunner::class)
class FaceExplorerUnfollowTest : SignedInFeedTest() {
    @Test
    fun badgeUnfollowsTheCard() {
        signInAs("ada@example.org", "lovelace123")
        val follow = activity.getString(R.string.follow)
        await {
            val found = shows(follow)
            if (!found) findAll(activity.window.decorView) { it is androidx.recyclerview.widget.RecyclerView && it.isShown && it.canScrollVertically(1) }.forEach { it.scrollBy(0, 400) }
            found
        }
        tapShown(follow)
        await { shows(activity.getString(R.string.chat)) }
        findAll(activity.window.decorView) { it.id == R.id.followed_image_view && it.isShown }.single().performClick()
        await { shows(follow) }
        // the card's title, the member's name and bio and the Follow label read against what lies under them
        findAll(activity.window.decorView) { it.isShown && it.id in listOf(R.id.face_title_textview, R.id.name_textview, R.id.bio_textview, R.id.action_textview) }
            .forEach { val t = it as android.widget.TextView; assertTrue(t.text.toString(), androidx.core.graphics.ColorUtils.calculateContrast(t.currentTextColor, opaqueColourUnder(t)) >= 4.5) }
        assertTrue(server("members/100/following", "ada@example.org", "lovelace123").getAsJsonArray("items").none { it.asJsonObject["id"].asLong in listOf(102L, 103L) })
    }
}
