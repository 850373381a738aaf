package com.syrino.android.features.network.presenters.network.pusher.events

import app.actions4.DeferredActionTask
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.network.events.NetworkUpdatedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Listens on the network channel for changes to the network itself: the network is refreshed,
 * then NetworkUpdatedEvent goes out on the event bus.
 */
class NetworkPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
    val network: Network
) : RealtimeEvent() {

    override fun getEvents(): Array<String> = arrayOf("update_network")

    override fun parseAndProcess(eventName: String, json: String) {
        // Changes that come before the application is ready arrive with its first fetch anyway.
        if (!isApplicationReady()) return
        AppUtil.runOnUiThread(DeferredActionTask(this, 6))
    }

    fun processEvents() {
        Timber.d("Network ${network.id} updated. Refreshing...")
        network.refresh(
            MBApplication.getMainActivity(),
            MNAction { scope.launch { eventBus.send(NetworkUpdatedEvent()) } },
            MNConsumer<CommandError> { Timber.w("Network refresh failed: ${it.message}") }
        )
    }
}
