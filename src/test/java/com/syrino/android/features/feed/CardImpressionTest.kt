/*
 * Signs ada in and takes the post id of the first post card in the home feed. It then polls the
 * server's data until some impressions entry's ids array holds that id.
 */
package com.syrino.android.features.feed

import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A feed card on ada's screen reaches the server as an impression (the tracker's flush: POST impressions/cards). */
@RunWith(RobolectricTestRunner::class)
class CardImpressionTest : SignedInFeedTest() {
    @Test
    fun aShownCardReachesTheServer() {
        signInAs("ada@example.org", "lovelace123")
        val id = (FragmentNavigator.getCurrentFragment() as GlobalFeedFragment).feedModel.filterIsInstance<PostCard>().first().postId
        // A missing impressions array is read as empty, so the wait keeps polling instead of
        // throwing before the first flush.
        await { (serverData().getAsJsonArray("impressions") ?: JsonArray()).any { it.asJsonObject["ids"].asJsonArray.contains(JsonPrimitive(id)) } }
    }
}
