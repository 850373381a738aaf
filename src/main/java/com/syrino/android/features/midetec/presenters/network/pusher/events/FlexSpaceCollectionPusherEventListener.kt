/*
 * Handles two realtime event names by parsing the payload as a FlexSpaceCollection. It then
 * fetches the network's collections again, and in the success callback of that fetch sends the
 * matching updated or deleted event on bus within scope. A payload that throws or parses to null
 * is logged or dropped without any fetch, and the error callback only logs.
 */
package com.syrino.android.features.midetec.presenters.network.pusher.events

import com.google.gson.Gson
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.api.FlexSpaceCollectionDeletedEvent
import com.syrino.android.features.midetec.api.FlexSpaceCollectionUpdatedEvent
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Listens on the network channel for space collections that were changed or deleted: the
 * network's collections are fetched again and the change is posted on the event bus.
 */
class FlexSpaceCollectionPusherEventListener(
    val bus: Message.Bus<Event>,
    val scope: CoroutineScope,
    val network: Network,
    val spaceRepository: FlexSpace.Companion,
) : RealtimeEvent() {

    /**
     * These are the names the listener subscribes to, and the when branch below matches on the
     * same constants.
     */
    override fun getEvents(): Array<String> = arrayOf(COLLECTION_UPDATED, COLLECTION_DELETED)

    override fun parseAndProcess(eventName: String, json: String) {
        val collection = try {
            Gson().fromJson(json, FlexSpaceCollection::class.java)
        } catch (e: Exception) {
            Timber.w(e, "Could not parse collection event '$eventName'")
            null
        } ?: return

        network.fetchFlexSpaceCollections(null, {
            // The event name picks the event class, and the event carries the parsed collection,
            // not one from the refresh.
            when (eventName) {
                COLLECTION_UPDATED -> bus.send(FlexSpaceCollectionUpdatedEvent(collection), scope)
                COLLECTION_DELETED -> bus.send(FlexSpaceCollectionDeletedEvent(collection), scope)
            }
        }, { error -> Timber.w("Could not refresh collections: ${error.message}") })
    }

    companion object {
        const val COLLECTION_UPDATED = "flex_space_collection_updated"
        const val COLLECTION_DELETED = "flex_space_collection_deleted"
    }
}
