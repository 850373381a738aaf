package com.syrino.android.features.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.await
import com.syrino.android.features.live.handler
import com.syrino.android.testing.AppTest
import org.junit.Assert.fail

/** The upcoming dates of space 11's events, as the events list fetches them. */
fun upcomingEvents(): List<EventInstanceData> {
    var instances: List<EventInstanceData>? = null
    NetworkPresenter.getSpaceEventInstances(handler(), 11, "upcoming", null, 10,
        MNConsumer { instances = it }, MNConsumer { fail(it.toString()) })
    await { instances != null }
    return instances!!
}

/** The card of event [postId] as the events list builds it from the space's upcoming dates. */
fun eventCard(postId: Long): EventCard =
    PostCard.create(EventData.createFromInstance(upcomingEvents().first { it.event.id == postId })) as EventCard

/** Opens space 11's events list (its link) and taps the more menu icon (laid out, as a finger needs it) of its first card, Swap meet. */
fun SignedInFeedTest.openFirstEventMenu() {
    DeepLinkManager.handleLink("syrino://spaces/1/spaces/11/events")
    fun icons() = AppTest.findAll(activity.window.decorView) { it.id == R.id.more_menu_icon && it.isShown && it.width > 0 }
    await { icons().isNotEmpty() && shows("Swap meet") }
    icons().first().performClick()
    run(1000)
}
