package com.syrino.android.features.feed

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.server.BackendServer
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
        await { impressions().any { it.asJsonObject["ids"].asJsonArray.contains(JsonPrimitive(id)) } }
    }

    /** The bodies of the impressions that the server replacement was sent (it offers no route to read them). */
    private fun impressions(): JsonArray {
        val server = BackendServer::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null)
        val db = server.javaClass.getDeclaredField("db").apply { isAccessible = true }.get(server) as JsonObject
        return db.getAsJsonArray("impressions") ?: JsonArray()
    }
}
