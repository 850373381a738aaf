/*
 * Subscribes to the app's event bus in the application scope, collecting every event into a list,
 * then feeds a "space_updated" event for space 10 straight into the network's realtime channel.
 * The test passes once a SpaceUpdatedEvent for space 10 has been heard on the bus.
 */
package com.syrino.android.features.midetec

import com.pusher.client.channel.PusherEvent
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.live.await
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.testing.AppTest
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** F4: the network channel's "space_updated" refetches the space, the network and its collections, then tells the screens. */
@RunWith(RobolectricTestRunner::class)
class SpaceUpdatedTest : AppTest() {
    @Test
    fun aSpaceUpdateReachesTheScreensAfterTheNetworkIsFetchedAgain() {
        signIn("ada@example.org", "lovelace123")
        // CopyOnWriteArrayList because the coroutine adds to it while the await reads it.
        val heard = CopyOnWriteArrayList<Event>()
        MBApplication.getScope().launch { MBApplication.getEventBus().subscribe().collect { heard += it } }
        val channel = Network.current().channelName
        // onEvent below needs the channel, which can be null right after sign-in.
        await { Realtime.getChannel(channel) != null }

        // The PusherEvent is built by hand and handed to onEvent, with no push from the server;
        // its data carries only the space's id.
        Realtime.getChannel(channel)!!.onEvent(PusherEvent("space_updated", channel, null, """{"id":10}"""))
        await { heard.any { it is SpaceUpdatedEvent && it.space.id == 10L } }
    }
}
